/*
 * Reports, as a status property value, the byte that getXDSPresence returns for the CURRENT class
 * and the ANALOG_SOURCE type of a CCWSTPageData record. map ignores the buffer and queries the
 * parent of the inherited data entity. It stores the result in key, then hands it to setData with
 * the timestamp.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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
    /**
     * Presence byte last passed to setData.
     */
    private byte key;

    public VideoDataCCWSTPageDataMapper_analogPresence(String theOID,
            StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
                debouncer);
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
        // Only the CURRENT class is queried. The parent of data must be a CCWSTPageData, or the
        // cast throws ClassCastException.
        key = ((CCWSTPageData) data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.ANALOG_SOURCE);
        setData(key, timestamp);
    }
}
