package com.briberia.icontrol.widget.util;

import com.briberia.monako.data.types.AspectRatio;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Display settings of the heads widgets are shown on, by head number; head -1 is the editor's own
 * display.
 */
public final class DisplayProperties {

    private static final Map<Integer, AspectRatio> pixelAspectRatios = new HashMap<Integer, AspectRatio>();

    private static final Map<Integer, Rectangle> displayBounds = new HashMap<Integer, Rectangle>();

    private DisplayProperties() {
    }

    public static synchronized void setPixelAspectRatio(int head, AspectRatio ratio) {
        pixelAspectRatios.put(head, ratio);
    }

    public static synchronized void setDisplayBounds(int head, Rectangle bounds) {
        displayBounds.put(head, new Rectangle(bounds));
    }
}
