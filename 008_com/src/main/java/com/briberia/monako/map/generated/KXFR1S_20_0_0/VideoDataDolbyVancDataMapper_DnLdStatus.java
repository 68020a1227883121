/*
 * Publishes the dialnorm-loudness status of the parent DolbyVancData as this status property's
 * value, stamped with the caller's timestamp. It has the same shape as the other DolbyVancData
 * status mappers and differs only in which getter of the parent it reads.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * <p>Title: Generated Status Mapper VideoDataDolbyVancDataMapper_DnLdStatus
 *
 * <p>Description: Generated OCM object. Status driven by the parent DolbyVancData.
 *
 * <p><b>Warning: code generated.
 *
 */
public final class  VideoDataDolbyVancDataMapper_DnLdStatus extends DataDrivenStatusPropertyMapper {
    /**
     * Keeps the byte from the most recent map call; each call overwrites it before passing it to
     * setData.
     */
    private byte key;

    public VideoDataDolbyVancDataMapper_DnLdStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException{
		super(theOID, theStatusProperty,index, theURI, theStatus, theStatusRegistry, debouncer);
	}

    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException{
		// Reads the parent entity rather than aReadBuffer, so a parent that has not been updated
		// yields its old status.
		key=((DolbyVancData)data.getParent()).getDialnormLoudnessStatus();
        setData(key, timestamp);
    }

}
