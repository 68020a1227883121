package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;

import java.net.InetAddress;

/**
 * This interface allows the embedded SNMP engine to hand received SNMP protocol
 * data units (PDUs) to the request handling system.
 * <p>
 * An object must implement this interface in order to care about SNMP protocol data
 * units (PDUs).
 *
 */
public interface PduConsumer
{
    /**
     * Processes a PDU received from the given remote manager.
     *
     * @param remoteAddr is the address of the remote SNMP manager
     * @param remotePort is the port of the remote SNMP manager
     * @param pdu is the received PDU
     */
    public void process(InetAddress remoteAddr, int remotePort, SnmpPDU pdu)
        throws SnmpException;
}
