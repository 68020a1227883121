/*
 * Publishes a card's power-supply-2 voltage status as a status property. map ignores the read
 * buffer and passes the status byte already held by the parent CardDiscoveryData to the base
 * status mapper through setData, with the poll timestamp. Because it reads the parent's current
 * value, the parent entity must be mapped first in each poll, or the previous value is reported.
 */
package com.briberia.monako.map.generated.KMX_3921_55_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CardDiscoveryData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class CardDiscoveryDataMapper_powerSupply2VoltageStatus
extends DataDrivenStatusPropertyMapper
{
    private byte key;

    public CardDiscoveryDataMapper_powerSupply2VoltageStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * @param: aReadBuffer - ByteBuffer with monitoring data for this device.
     */
    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
    {
        // The cast requires the data's parent to be a CardDiscoveryData; any other parent type
        // throws ClassCastException.
        key = ((CardDiscoveryData)data.getParent()).getPowerSupply2VoltageStatus();
        setData(key, timestamp);
    }
}
