/*
 * Turns the presence byte for PROGRAM_DESC in the CURRENT XDS class of the parent CCWSTPageData
 * into a status property value. Each map call reads it via getXDSPresence and hands it with the
 * timestamp to setData.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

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

public final class VideoDataCCWSTPageDataMapper_progDescPres extends DataDrivenStatusPropertyMapper {

    /**
     * Holds the latest presence byte; every map call replaces it.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_progDescPres(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // A parent of any type other than CCWSTPageData throws ClassCastException at this cast.
        key = ((CCWSTPageData) data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_DESC);
        setData(key, timestamp);
    }
}
