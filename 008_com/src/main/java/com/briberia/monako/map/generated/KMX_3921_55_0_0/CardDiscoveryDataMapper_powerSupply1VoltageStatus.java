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
 * Status mapper that reads no bytes itself. It republishes the power supply 1 voltage status key
 * held by the parent CardDiscoveryData.
 */
public final class CardDiscoveryDataMapper_powerSupply1VoltageStatus extends DataDrivenStatusPropertyMapper {

    private byte key;

    /**
     * Constructor for this mapper
     * @param theOID IN the OID for the status mapper
     * @param statusProperty IN the SAM status property that we are mapping
     * @param index IN The index for multiplex entities
     * @throws DataException IF there is a problem creating the mapper
     */
    public CardDiscoveryDataMapper_powerSupply1VoltageStatus(String theOID, StatusProperty statusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer theDebouncer) throws DataException {
        super(theOID, statusProperty, index, theURI, theStatus, theStatusRegistry, theDebouncer);
    }


    /**
     * Takes the status key from the parent card discovery data and sets it as the status.
     */   
     public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

         // data.getParent() must be a CardDiscoveryData, else ClassCastException. The key reflects
         // the parent as it stands now, so the parent must be mapped first in a cycle for this
         // status to match the same read.
         key = ((CardDiscoveryData) data.getParent()).getPowerSupply1VoltageStatus();
	  
	     setData(key, timestamp);
  
	 }

     
}
