package com.briberia.medit.gui.utilities;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Colours and borders shared by the editor's panels.
 */
public final class MEditConstants {

    /** The brand colour of headers and captions, and its lighter shades for gradients. */
    public static final Color COLOR_MIRANDA = new Color(0, 84, 147);
    public static final Color COLOR_MIRANDA_LIGHT = new Color(96, 148, 196);
    public static final Color COLOR_MIRANDA_LIGHTER = new Color(196, 216, 236);

    public static final Border STANDARD_EMPTY_BORDER = BorderFactory.createEmptyBorder(4, 4, 4, 4);

    private MEditConstants() {
    }
}
