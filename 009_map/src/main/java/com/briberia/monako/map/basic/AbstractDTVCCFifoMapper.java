package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Entity;

/**
 * The base of the generated DTVCC mappers fed by the card's fifo: each fifo packet is a length
 * byte then caption data triplets, which the generated mapFifo() puts in dataLength and
 * dtvccDataField0 before {@link #parse}; the buffer read (map()) only refreshes the presences
 * through clearOldData.
 */
public abstract class AbstractDTVCCFifoMapper extends AbstractDTVCCMapper {

    public AbstractDTVCCFifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(DTVCCData aData) throws DataException {
        byte[] bytes = aData.getDtvccDataField0();
        if (bytes != null) {
            decode(aData, bytes, 0, Math.min(aData.getDataLength() & 0xFF, bytes.length));
        }
    }
}
