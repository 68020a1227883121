package com.briberia.adapter.parser.wst;

import com.briberia.monako.data.types.TextModelPen;

import java.awt.Color;

/**
 * The pens of the teletext alphanumeric colour codes 0x00 to 0x07 (black, red, green, yellow,
 * blue, magenta, cyan, white).
 */
public enum WstPenStyle implements TextModelPen {
    BLACK(Color.BLACK), RED(Color.RED), GREEN(Color.GREEN), YELLOW(Color.YELLOW),
    BLUE(Color.BLUE), MAGENTA(Color.MAGENTA), CYAN(Color.CYAN), WHITE(Color.WHITE);

    private final Color fgColor;

    private WstPenStyle(final Color fgColor) {
        this.fgColor = fgColor;
    }

    public Color getFgColor() {
        return fgColor;
    }

    /**
     * @param colourCode teletext colour code, 0 to 7
     */
    public static WstPenStyle getPen(final int colourCode) {
        return values()[colourCode & 0x07];
    }
}
