package com.briberia.commons.converter;

import com.briberia.commons.util.ui.Utils;

import java.awt.Color;

/**
 * Converts colors to and from their CSS2 text forms. textToColor and colorToText are those of
 * {@link Utils} (names, "#rgb", "#rrggbb", "rgb(r,g,b[,a])", integers).
 */
public class CSS2ColorConverter extends Utils
{
    /**
     * @param aColor a color
     * @return its "#rrggbb" form (the alpha is dropped)
     */
    public static String colorToText2(final Color aColor)
    {
        return String.format("#%06x", Integer.valueOf(aColor.getRGB() & 0xffffff));
    }
}
