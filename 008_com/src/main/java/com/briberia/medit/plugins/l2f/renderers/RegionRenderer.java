/*
 * Formats a region as a bracketed list of left, top, width and height, each written with its unit
 * by the region editor, and returns null for a null cell.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.commons.region.Region;
import com.briberia.medit.plugins.l2f.editors.RegionEditor;

/**
 * Renderer that properly creates a label from a Region
 *
 */
public class RegionRenderer extends DefaultCellRenderer {
    /**
     * Default constructor
     */
    public RegionRenderer() {
    }

    /**
     * @see com.l2fprod.common.swing.renderer.DefaultCellRenderer#convertToString(java.lang.Object)
     */
    @Override
    protected String convertToString(Object value) {
        if (value == null)
            return null;

        // Any non-null value must be a Region; any other type makes this cast throw
        // ClassCastException.
        Region region = (Region)value;
        
        // The output takes the form [left=…, top=…, w=…, h=…], with the text for each number
        // produced by the editor's unit formatting.
        String display = "[left=" + RegionEditor.toStringWithUnit(region.getLeft()) +
                    ", top=" + RegionEditor.toStringWithUnit(region.getTop()) + 
                    ", w=" + RegionEditor.toStringWithUnit(region.getWidth()) + 
                    ", h=" + RegionEditor.toStringWithUnit(region.getHeight()) + "]";

        return display;
    }
}
