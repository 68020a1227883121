package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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
 * <code>VideoDataWSTDataMapper_TTXText</code> is a
 * <code>DataDrivenStatusPropertyMapper</code> instance that publishes the
 * TTXText status of its parent <code>WSTData</code>.
 *
 * @see com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper
 */

public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper  {

    /**
     * This holds the last value read and persists between calls.
     */
    private byte key;

    /**
     * Constructs a new <code>VideoDataWSTDataMapper_TTXText</code>.
     */
    public VideoDataWSTDataMapper_TTXText(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);

    }    // End of constructor()

    /**
     * Performs the map operation.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The status comes from the parent WSTData, not from aReadBuffer, so it reflects that
        // parent's last parse. setData receives it as the key.
        key = ((WSTData) data.getParent()).getTTXText();
        setData(key, timestamp);
    }    // End of map()

}
