package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.medit.plugins.l2f.editors.CroppingEditor;
import com.briberia.monako.data.decoder.Cropping;

public class CroppingRenderer extends DefaultCellRenderer {

	/**
     * Default renderer
     */
    public CroppingRenderer() {
    }
    
    /**
	 * {@inheritDoc}
	 */
	@Override
	protected String convertToString(Object value) {
		
		// Null stays null; values that are not a Cropping use toString.
		if (value == null)
			return null;
		
		if (value instanceof Cropping)
			return getCroppingString((Cropping)value);
		else
			return value.toString();
	}
	
	/**
	 * Converts the main cropping enum into a label, using widget codes if possible, integer otherwise.
	 * @param cropping - the cropping to translate
	 * @return the cropping string.
	 */
	public static String getCroppingString(Cropping cropping) {
		String displayValue;
		// UNDERSCAN has a fixed label; every other cropping value takes the editor's custom label.
		if (cropping.equals(Cropping.UNDERSCAN))
			displayValue = CroppingEditor.UNDERSCAN_LABEL;
		else			
			displayValue = CroppingEditor.getCustomLabel(cropping);
		return displayValue;
	}
}
