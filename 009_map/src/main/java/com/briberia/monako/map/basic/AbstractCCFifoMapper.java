package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Entity;

/**
 * The base of the generated closed caption mappers fed by the card's fifo: each fifo packet is a
 * byte pair of field 1 then one of field 2, which the generated mapFifo() puts in rawData before
 * {@link #parse}; the buffer read (map()) only drops old text through clearOldData.
 */
public abstract class AbstractCCFifoMapper extends AbstractCCWSTPageMapper {

    public AbstractCCFifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(CCWSTPageData aData) throws DataException {
        byte[] raw = aData.getRawData();
        if (raw != null && raw.length >= 4) {
            decode(aData, raw, 0);
        }
    }
}
