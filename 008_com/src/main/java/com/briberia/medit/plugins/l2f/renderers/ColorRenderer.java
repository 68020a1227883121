package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.ColorCellRenderer;

/**
 * Renders a colour as a swatch with its RGB text; a null colour shows empty.
 */
public class ColorRenderer extends ColorCellRenderer {
    private static final long serialVersionUID = 1L;
}
