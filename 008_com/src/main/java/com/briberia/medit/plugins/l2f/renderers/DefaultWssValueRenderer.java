package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.monako.data.types.AFD;

/**
 * Default WSS renderer.
 * Used for all WSS values not described in a specific wss renderer.
 */
public class DefaultWssValueRenderer extends DefaultCellRenderer
{	
	
	
	public DefaultWssValueRenderer()
    {
		super();
    }
	
	
	@Override
    protected String convertToString(Object value)
    {
		// Anything other than an AFD, including null, renders as an empty string.
		if (value instanceof AFD) 
		{
			AFD afd = (AFD)value;
			return afd.getDescription();
		}
		return "";
    }

}
