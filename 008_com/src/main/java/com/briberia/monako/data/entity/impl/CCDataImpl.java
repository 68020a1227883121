package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.TextModel;

/**
 * Contains the CCData implementation.
 */
public final class CCDataImpl extends AbstractProbingData implements CCData
{
	private TextModel textModel;
	
	private int ccHoldingTime = 16; // default
	
	/**
	 * Sole constructor.
	 * 
	 * @param aURI the URI for this control
	 * @param theId the control (user friendly) identifier 
	 * @param aFriendlyName a friendly name of the control
	 * @param aWriter a physical control access
	 * @param theRegistry the registry to access the environment data
	 */
	public CCDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry)
	{
		super(aURI, DataClassEnum.CC, theId, aFriendlyName, null, aWriter, theRegistry, null);
		// A new instance starts out marked changed.
		setChanged(); 

	}
	
	public TextModel getTextModel() 
	{
		return textModel;
	}
	
	public void setTextModel(final TextModel textModel) 
	{
		this.textModel = textModel;
		// Marks the data changed even when the same model is set again.
		setChanged(); 
	}
	
	/**
	 * Unlike setTextModel, this does not mark the data changed. A null argument throws
	 * NullPointerException on unboxing.
	 */
	public void setCcHold(final Integer ccHoldingTime)
	{
		this.ccHoldingTime = ccHoldingTime.intValue();
	}
	
	public int getCcHold()
	{
		return this.ccHoldingTime;
	}


}
