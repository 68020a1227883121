package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Data mapper class for Status-driven Property DTVCCData.CEA708PRESENCE data from vendor KXIP2_75.
 */
public final class VideoDataDTVCCDataMapper_cea708Presence extends DataDrivenStatusPropertyMapper {

    /**
     * Holds the value taken from the parent on the latest map() call.
     */
    private byte key;

    /* CONSTRUCTOR */

    /**
     * Creates the mapper for the sub-tree according to the specified parameters.
     *
     * @param theOID the MIB OID of the URI where this entity is to be mapped
     * @param theStatusProperty the status property for which to create a mapper
     * @param index the starting index of the entity's first property
     * @param theURI the URI where the information is mapped
     * @param theStatus the status data for which the mapper is created
     * @param theStatusRegistry the current registry, to which the mapped status is added upon change
     * @param debouncer the debouncer filtering the state events
     */
    public VideoDataDTVCCDataMapper_cea708Presence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /* MAPPING METHODS */

    /**
     * Reads the values corresponding to this property from the specified offset in the buffer.
     *
     * @param aReadBuffer the buffer object from which the values are read
     * @param timestamp the capture time stamp of the data
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        // The buffer is not read. The presence status is driven by the parent's getCEA708Loss()
        // value, taken from the DTVCCData as it stands when this runs.
        key = ((DTVCCData)data.getParent()).getCEA708Loss();
        setData(key, timestamp);
    
    }

}
