/*
 * Sets a status property from the XDS presence byte that the parent CCWSTPageData reports for the
 * CURRENT data class and the ANALOG_SOURCE type. The analogText mapper in this package reads the
 * text for the same class and type from the same parent.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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

public final class VideoDataCCWSTPageDataMapper_analogPresence extends DataDrivenStatusPropertyMapper {

    private byte key;

    public VideoDataCCWSTPageDataMapper_analogPresence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * aReadBuffer is not consulted; both selector arguments are fixed, so every call reads the
     * same slot of the parent.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        key = ((CCWSTPageData) data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.ANALOG_SOURCE);
        setData(key, timestamp);
    }
}
