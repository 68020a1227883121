package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.l2fprod.common.util.converter.NumberConverters;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Rendering a float uri as a simple float.
 */
public class FloatPropertyRenderer extends DefaultCellRenderer {
	
	/*
	 * ff is a JFormattedTextField that does the actual formatting for us.
	 */
   private JFormattedTextField ff = new JFormattedTextField(getDefaultValue());
	
	
	public FloatPropertyRenderer()
    {
		
		// Values given through setValue are formatted with the library's default number format.
		// This applies to the zero shown for non-Float input.
		NumberFormat format = NumberConverters.getDefaultFormat();
		
		//set the format factory
		NumberFormatter formatter = new NumberFormatter(format);
		DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
		ff.setFormatterFactory(factory);
		
    }
	

	@Override
	protected String convertToString(Object value)
	{

		if (value instanceof Float)
		{
			// The text is placed as given, so a Float appears in its toString form, for example
			// 2.5f as "2.5".
			ff.setText(value.toString());
		}
		else
		{
			// Any non-Float value, including null, renders as a formatted zero.
			ff.setValue(getDefaultValue());
		}
		
		return ff.getText();
	}
	
	 /** Generic Accessor */
	  private Object getDefaultValue() 
	  {
		      return new Float(0.0f);
	  }


}
