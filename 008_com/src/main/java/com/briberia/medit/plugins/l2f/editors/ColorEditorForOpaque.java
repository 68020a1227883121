package com.briberia.medit.plugins.l2f.editors;

/**
 * ColorEditorForOpaque is a color editor that allows the color to be
 * disabled.
 *
 */
public class ColorEditorForOpaque extends ColorEditor {

    /**
     * Creates a new ColorEditorForOpaque
     */
    public ColorEditorForOpaque() {
        // true lets the chooser dialog offer disabling the color.
        super(true);
    }
}
