/*
 * Adapts ImageEditor to a plain String value: it reads and writes the URL of an ImageReference
 * instead of the reference itself.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.medit.data.ImageReference;

public class ImageEditor2 extends ImageEditor {

	public ImageEditor2(){
		super(false, true);
	}

	public Object getValue(){
		ImageReference ir = (ImageReference)super.getValue();
		
		// A reference with no URL is reported as the empty string rather than null.
		String value = "";
		if (ir.getURL() != null)
			value = ir.getURL();

			return value;
	}

	public void setValue(Object value){
		// Values that are not Strings are ignored, so the previous image stays set.
		if (value instanceof String) {
			ImageReference ir = new ImageReference((String)value, 2);
			super.setValue(ir);
		}
	}
}
