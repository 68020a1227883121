/*
 * Holds an immutable colour with a transparency percent (0 opaque), a flag saying whether that
 * percent overrides the widget's own, and an optional channel level ID. Percent and alpha convert
 * between the 0–100 and 0–255 ranges with integer division, and equals compares all four fields.
 */
package com.briberia.icontrol.widget.alarm;

import java.awt.Color;
import java.io.Serializable;

/**
 * A colour with its own transparency (percent, 0 opaque) that may override the transparency of
 * the widget it is used in, and optionally the channel level it applies to.
 */
public class OverridableTransparencyColor implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean overrideParentTransparency;
    private final Color color;
    private final int transparency;
    private final String channelLevelId;

    /** A colour that keeps the widget's transparency; its own comes from the colour's alpha. */
    public OverridableTransparencyColor(Color color) {
        // Maps alpha to a percent: alpha 255 gives 0, alpha 0 gives 100, and alpha 128 gives
        // 127*100/255 = 49. A null colour throws here when getAlpha is called.
        this(false, color, (255 - color.getAlpha()) * 100 / 255);
    }

    public OverridableTransparencyColor(boolean overrideParentTransparency, Color color, int transparency) {
        this(overrideParentTransparency, color, transparency, null);
    }

    public OverridableTransparencyColor(boolean overrideParentTransparency, Color color, int transparency,
            String channelLevelId) {
        this.overrideParentTransparency = overrideParentTransparency;
        this.color = color;
        this.transparency = transparency;
        this.channelLevelId = channelLevelId;
    }

    public boolean isOverrideParentTransparency() {
        return overrideParentTransparency;
    }

    public Color getColor() {
        return color;
    }

    public int getTransparency() {
        return transparency;
    }

    /** The transparency as an alpha value, 255 opaque. */
    public int getAlpha() {
        // The percent is clamped to 0–100 first, so out-of-range values give 255 or 0. A percent
        // of 49 gives 255 - 12495/100 = 255 - 124 = 131, so alpha 128 comes back as 131.
        return 255 - Math.max(0, Math.min(100, transparency)) * 255 / 100;
    }

    public String getChannelLevelId() {
        return channelLevelId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OverridableTransparencyColor))
            return false;
        OverridableTransparencyColor c = (OverridableTransparencyColor) o;
        return overrideParentTransparency == c.overrideParentTransparency && transparency == c.transparency
                && (color == null ? c.color == null : color.equals(c.color))
                && (channelLevelId == null ? c.channelLevelId == null : channelLevelId.equals(c.channelLevelId));
    }

    @Override
    public int hashCode() {
        // channelLevelId is left out of the hash. Colours that differ only there collide but still
        // compare unequal, which stays consistent with equals.
        return (color == null ? 0 : color.hashCode()) * 31 + transparency * 2 + (overrideParentTransparency ? 1 : 0);
    }

    @Override
    public String toString() {
        return "OverridableTransparencyColor[" + color + ", transparency=" + transparency + ", override="
                + overrideParentTransparency + (channelLevelId != null ? ", level=" + channelLevelId : "") + "]";
    }
}
