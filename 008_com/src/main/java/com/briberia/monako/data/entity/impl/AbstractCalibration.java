/*
 * Base for calibration properties: each instance is built as a PROPERTY of category CALIBRATION
 * under a given parent. It answers false to isControl and true to isCalibration, and it takes its
 * hard slot id from ControlUtil rather than storing one.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractEntityPropertyData;

public abstract class AbstractCalibration extends AbstractEntityPropertyData
        implements Calibration {

	public AbstractCalibration(URINode aURI, String theId, String aFriendlyName, String group, Data theParent) {
		// The class and category are fixed here, so subclasses supply only the URI, id, name,
		// group and parent.
		super(aURI, DataClassEnum.PROPERTY, DataCategories.CALIBRATION, theId, aFriendlyName, group, theParent);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.Calibration#isControl()
	 */
	public boolean isControl() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.Calibration#isCalibration()
	 */
	public boolean isCalibration() {
		return true;
	}

    public Integer getHardSlotId() {
        return ControlUtil.resolveHardSlotId(this);
    }

}
