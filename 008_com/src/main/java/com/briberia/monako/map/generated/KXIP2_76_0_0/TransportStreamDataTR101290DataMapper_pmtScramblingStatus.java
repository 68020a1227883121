package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper that takes getPmtScramblingStatus from the parent TR101290Data instead of reading
 * the buffer. It does not override isReadable, so the base class decides scheduling.
 */
public final class TransportStreamDataTR101290DataMapper_pmtScramblingStatus extends DataDrivenStatusPropertyMapper {
    /**
     * Last byte pulled from the parent; overwritten on every map call and kept between calls.
     */
    private byte key;

    /**
    * Constructor
    * @param theOID - The OID of the tier this inventory item uses to access this Productivity Sensor
    *        attribute.
    * @param theStatusProperty - The property that this mapper uses.
    * @param theURI - The URI of the DeviceStatusRegistrar
    * @param theStatus - The StateMoodel that will persist this mapper's state.
    * @param theStatusRegistry -The DeviceStatusRegistrar that cleans the state model for a given URI.
    * @throws DataException
    */
    public TransportStreamDataTR101290DataMapper_pmtScramblingStatus(
        String theOID,
        StatusProperty theStatusProperty,
        int index,
        URINode theURI,
        StatusData theStatus,
        Registry theStatusRegistry,
        TimeBasedDebouncer theDebouncer
    ) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, theDebouncer);
    }
    /**
    * The mapping implementation method.
    * <p>Takes the status from the parent TR101290Data rather than from the buffer.</p>
    * @param aReadBuffer
    * @param timestamp
    * @throws DataException
    */
    @Override
    public void map(
        ByteBuffer aReadBuffer,
        long timestamp
    ) throws DataException {
        // The parent of data must be a TR101290Data, or the cast throws ClassCastException before
        // anything is set.
        key = ((TR101290Data)data.getParent()).getPmtScramblingStatus();
        // The timestamp given to map is forwarded unchanged with the value.
        setData(key, timestamp);
    }
}
/* end-generated */
