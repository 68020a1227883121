package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Head;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.entity.HeadData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * A head as a device. Its head, option, model and version members are fixed: the adders and
 * setDeviceModel do nothing, and the getters return empty arrays, zero or null.
 */
public class HeadDataImpl extends AbstractDeviceData
		implements HeadData {

	/**
	 * Heads have no normalized properties.
	 */
	private static final String[] NORMALIZED_PROPS = new String[0];

	
	public HeadDataImpl(URINode aURI, 
						String theId, 
						String aFriendlyName, 
						Writer aWriter, 
						DataRegistry theRegistry, 
						String theGroup, 
						DeviceModel theDeviceModel) {
		
		super(aURI, 
			  DataClassEnum.HEAD, 
			  theId, 
			  aFriendlyName, 
			  NORMALIZED_PROPS, 
			  aWriter, 
			  theRegistry, 
			  theGroup, 
			  theDeviceModel);
	}

	
	@Override
	public DeviceModel getDeviceModel() {
		// Not supported by heads.
		return(null);
	}

	
	@Override
	public DeviceType getDeviceType() {
		return(DeviceType.HEAD);
	}

	
	@Override
	public void addHead(Head theHead)
		throws DataException {
		// Not supported by heads.
	}

	
	@Override
	public void addOption(Option aOption) {
		// Not supported by heads.
	}

	
	@Override
	public Head[] getHeads() {
		// Not supported by heads.
		return(EMPTY_HEADS);
	}

	
	@Override
	public HeadData[] getHeadsData() {
		// Not supported by heads.
		return(EMPTY_HEADS_DATA);
	}

	
	@Override
	public int getMajorVersion() {
		// Not supported by heads.
		return(0);
	}

	
	@Override
	public int getMinorVersion() {
		// Not supported by heads.
		return(0);
	}

	
	/**
	 * Returns null rather than an empty array, unlike getHeads, so callers must check for null.
	 */
	@Override
	public Option[] getOptionsArray() {
		// Not supported by heads.
		return(null);
	}

	
	@Override
	public String getVersionnedName() {
		// Not supported by heads.
		return(null);
	}

	
	@Override
	public void setDeviceModel(DeviceModel theModel) {
		// Not supported by heads.
	}

}
