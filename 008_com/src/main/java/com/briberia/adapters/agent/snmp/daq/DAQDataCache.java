package com.briberia.adapters.agent.snmp.daq;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;

/**
 * The Interface DAQDataCache.
 */
public interface DAQDataCache {
    /**
     * Gets the data.
     *
     * @param uri the uri
     * @param oid the oid
     *
     * @return the data
     *
     * @throws DAQException the DAQ exception
     */
    Data getData(URINode uri, SnmpOID oid) throws DAQException;

    /**
     * Sets the batch hint.
     *
     * @param batchSize the new batch hint
     */
    void setBatchHint(int batchSize);
}
