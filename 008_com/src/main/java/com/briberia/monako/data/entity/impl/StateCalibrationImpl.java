package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.State;
import com.briberia.monako.data.entity.StateCalibration;
import com.briberia.monako.data.spi.Writer;

/**
 * State Data implementation used to set detection and calibration parameters.
 * 
 */
public class StateCalibrationImpl extends StatePropertyDataImpl implements StateCalibration
{

    /**
     * Constructor with parent node.
     * 
     * @param uri -
     * @param id
     * @param friendlyName -
     * @param validStates - The valid states for this data.
     * @param theWriter
     * @param r
     * @param group
     * @param parent
     */
    public StateCalibrationImpl( URINode uri, String id, String friendlyName, State[] validStates, Writer theWriter,
            Registry r, String group, Data parent )
    {
        // The category is always CALIBRATION. The writer argument is not handed to the parent
        // constructor.
        super(uri, id, friendlyName, validStates, DataCategories.CALIBRATION, r, group, parent );
    }


    /*
     * (non-Javadoc)
     *
     * @see com.briberia.monako.data.entity.StateCalibration#getHardSlotId()
     */
    public Integer getHardSlotId()
    {
        // The hard slot id is resolved by ControlUtil from this data.
        return ControlUtil.resolveHardSlotId(this);
    }

}
