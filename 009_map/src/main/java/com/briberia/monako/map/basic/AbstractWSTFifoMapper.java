package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Entity;

/**
 * The base of the generated teletext mappers fed by the card's fifo: each fifo packet is one
 * 42-byte teletext packet, which the generated mapFifo() puts in wstData before {@link #parse};
 * the buffer read (map()) only refreshes the presence statuses through clearOldData.
 */
public abstract class AbstractWSTFifoMapper extends AbstractWSTMapper {

    public AbstractWSTFifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(WSTData aData) throws DataException {
        byte[] packet = aData.getWstData();
        if (packet != null && packet.length >= PACKET_SIZE) {
            decode(aData, packet, 0, 1);
        }
    }
}
