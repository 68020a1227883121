package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.UserData;
import com.briberia.monako.data.bean.Bean;

/**
 * Child Class of AbstractEntityData used for UserData
 * 
 */
public abstract class AbstractUserData extends AbstractEntityData implements UserData {

	private String[] path;
	
	/**
	 * Constructor for User data
	 * 
	 * @param aURI
	 */
	public AbstractUserData(URINode aURI, DataClassEnum aDataClass, String theId, String aFriendlyName, String[] path) {
		super(aURI, aDataClass, theId, aFriendlyName, null, null);
		// The array is stored and later returned as given, so changes the caller makes to it show
		// through getPath.
		this.path = path;
	}
	
	// *************************************************************************
	// UserData implementation
	// *************************************************************************
	
	/** 
	 * Appends the content of the UserData to the new Bean type
	 */
	public abstract void setBean(Bean bean);

	/**
	 * The Abstract User Data is not a probing data
	 * 
	 * @return false
	 */
	@Override
	public final boolean isProbingData() {
		// This is final so no user data subclass can report itself as probing data.
		return false;
	}

	/**
	 * Returns the path for User data
	 */
	public String[] getPath() {
		return path;
	}

	/**
	 * User data are always valid
	 */
	@Override
	public boolean isValid() {
		return true;
	}
}
