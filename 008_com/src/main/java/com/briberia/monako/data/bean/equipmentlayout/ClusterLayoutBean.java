package com.briberia.monako.data.bean.equipmentlayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * ClusterLayoutBean
 * </p>
 * <p>
 * Description: Holds the frame layouts of a cluster in the equipment layout.
 * </p>
 */
public final class ClusterLayoutBean implements Serializable
{
	
	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    C O N S T A N T S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */
	
	private static final long serialVersionUID = -628736697405739216L;

	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    F I E L D S
	 ***
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */
	private String uri;
	
	/**
	 * Starts as an empty list so addFrameLayout() works on a bean built with the implicit
	 * constructor, as the Digester parse does.
	 */
	private List frameLayouts             = new ArrayList();

	/*
	 **************************************************************************************
	 ***
	 ***    M E T H O D S
	 ***
	 **************************************************************************************
	 */
	public List getFrameLayouts()
	{
		// Returns the live list; changes made through it show in this bean.
		return frameLayouts;
	}
	
	public void setFrameLayouts( List frameLayouts )
	{
		// Stores the given list by reference. Passing null makes later addFrameLayout() and
		// removeFrameLayout() calls throw NullPointerException.
		this.frameLayouts = frameLayouts;
	}
	
	public void addFrameLayout(FrameLayoutBean theFrame)
	{
		// Called once for each frame-layout element when an equipment layout is parsed.
		this.frameLayouts.add( theFrame );
	}
	
	public void removeFrameLayout( FrameLayoutBean theFrame )
	{
		// FrameLayoutBean does not override equals, so only the same instance is removed, and only
		// its first occurrence.
		this.frameLayouts.remove( theFrame );
	}

	/**
	 * @return Returns the uri.
	 */
	public String getUri()
	{
		return uri;
	}

	/**
	 * @param theUri The uri to set.
	 */
	public void setUri(String theUri)
	{
		this.uri = theUri;
	}
	
}
