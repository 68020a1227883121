package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * A Class used for mapping data from the DB to StatusData
 *
 * This class was generated automatically.
 * DO NOT MODIFY
 */
public final class TeletextDataWSTDataMapper_TTXPresence extends DataDrivenStatusPropertyMapper
{

    /**
     * The byte most recently passed to setData.
     */
    private byte key;


    /**
     * The status data's parent must be a WSTData, or map throws ClassCastException.
     */
    public TeletextDataWSTDataMapper_TTXPresence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
        throws DataException {
        super(theOID, theStatusProperty,index, theURI, theStatus, theStatusRegistry, debouncer);

    }

    /**
    * Contains the access specific code for mapping the property
    * @param aReadBuffer ByteBuffer containing data
    * @param timestamp The timestamp the data was taken
    */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The status comes from the parent WSTData, not from aReadBuffer.
        key = ((WSTData)data.getParent()).getTTXPresence();
        setData(key, timestamp);
    }

}
