/*
 * Combo box whose choices are the getValue results of each CDSDecodeVersionType, used as both the
 * stored value and the label. Any exception during this setup is swallowed, and if it occurs
 * before setAvailableValues the editor is left without choices.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.briberia.monako.data.bean.streaming.CDSDecodeVersionType;

import java.util.Vector;

public class CDSDecodeVersionEditor extends ComboBoxPropertyEditor  {
    public CDSDecodeVersionEditor() {
        /* one time setup; the choices are not updated dynamically */
    	try {
	        CDSDecodeVersionType[] enumValues = CDSDecodeVersionType.values();
	        Vector<Value> values = new Vector<Value>();
	        
	        if (enumValues != null) {
	        	for (CDSDecodeVersionType value : CDSDecodeVersionType.values()) {
	        		values.add(new Value(value.getValue(), value.getValue()));
	        	}
	        }

    		setAvailableValues(values.toArray());
    	} catch (Exception ex) {
    		//do nothing
    	}
    }
}
