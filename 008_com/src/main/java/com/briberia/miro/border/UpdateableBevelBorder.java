package com.briberia.miro.border;

import java.awt.Color;

import javax.swing.border.Border;

/**
 * A bevel border whose colour, transparency and latch state change while it is in use.
 */
public interface UpdateableBevelBorder extends Border {

    void setColor(Color color);

    /** Transparency in percent, 0 opaque. */
    void setTransparency(int transparency);

    /** In latch mode the bevel is drawn filled with the border colour. */
    void setLatchMode(boolean latched);
}
