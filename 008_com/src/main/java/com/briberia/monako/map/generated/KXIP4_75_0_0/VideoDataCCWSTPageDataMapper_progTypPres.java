/*
 * Publishes the presence byte that the parent CCWSTPageData keeps for the CURRENT class and
 * PROGRAM_TYPE type as this mapper's status value, stamped with the caller's timestamp. The read
 * buffer is never used, so the parent must already hold its current state when map runs.
 * VideoDataCCWSTPageDataMapper_progTypeTxt reads the matching text for the same type.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Presence decoder.
 */
public final class VideoDataCCWSTPageDataMapper_progTypPres extends DataDrivenStatusPropertyMapper
{
    /**
     * Holds the byte from the latest map call; it is 0 until map first runs.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_progTypPres(String theOID, StatusProperty theStatusProperty,
                                                    int index, URINode theURI, StatusData theStatus,
                                                   Registry theStatusRegistry,
                                                   TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The cast throws ClassCastException if the parent of the inherited data field is not a
        // CCWSTPageData.
        key = ((CCWSTPageData) data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_TYPE);
        setData(key, timestamp);
    }
}
