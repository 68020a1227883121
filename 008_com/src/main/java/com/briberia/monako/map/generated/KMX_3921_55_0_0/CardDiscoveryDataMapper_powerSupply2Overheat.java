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

/**
 * Status mapper that reads no bytes itself. It republishes the power supply 2 overheat key held by
 * the parent CardDiscoveryData.
 */
public final class CardDiscoveryDataMapper_powerSupply2Overheat extends DataDrivenStatusPropertyMapper {

    private byte key;

    /**
     * Constructor for this mapper
     * @param theOID IN the OID for the status mapper
     * @param statusProperty IN the SAM status property that we are mapping
     * @param index IN The index for multiplex entities
     * @throws DataException IF there is a problem creating the mapper
     */
    public CardDiscoveryDataMapper_powerSupply2Overheat(String theOID, StatusProperty statusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer theDebouncer) throws DataException {
        super(theOID, statusProperty, index, theURI, theStatus, theStatusRegistry, theDebouncer);
    }


    /**
     * Takes the status key from the parent card discovery data and sets it as the status.
     */   
     public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

         // data.getParent() must be a CardDiscoveryData, else ClassCastException. aReadBuffer is
         // ignored, so the status follows the parent's current value. The parent must be mapped
         // first in a cycle for both to describe the same read.
         key = ((CardDiscoveryData) data.getParent()).getPowerSupply2Overheat();
	  
	     setData(key, timestamp);
  
	 }

     
}
