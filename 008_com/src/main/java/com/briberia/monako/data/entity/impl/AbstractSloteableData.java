/*
 * Device data that also carries a hard slot id, which stays null until one of the setters is
 * called and is returned unchanged by the getter.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.entity.SloteableData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

public abstract class AbstractSloteableData extends AbstractDeviceData
		implements SloteableData{

	private Integer hardSlotId;

	public AbstractSloteableData(URINode aURI, DataClassEnum theEntityClass, String theId, String aFriendlyName,
			String[] theNormalizedNames, Writer aWriter,
			DataRegistry theRegistry, String theGroup, DeviceModel theModel) {
		super(aURI, theEntityClass, theId, aFriendlyName, theNormalizedNames,
				aWriter, theRegistry, theGroup, theModel);
	}

	public void setHardSlotId(String hardSlotId) {
		// Parses the text as a decimal integer; non-numeric or null text throws
		// NumberFormatException and leaves the current id untouched.
		setHardSlotId( new Integer(hardSlotId) );
	}

	public void setHardSlotId(Integer hardSlotId) {
		this.hardSlotId = hardSlotId;
	}

	public Integer getHardSlotId() {
		return hardSlotId;
	}
}
