package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

/**
 * The KxOidRequestHandler is the OidRequestHandler - and is used to map KX oids (managed by the
 * LocalOidRequestHandler) to MIB oids (processed by the standard agent).
 *
 */
public interface KxOidRequestHandler
{
    /**
     * The actual value processing, called by the OidMapper during GetNext and Get pdu processing.
     *
     * @param request is the mapping record that asked to have this oid serviced
     * @param oid is the oid being requested (this will be an instance oid - not just the table oid)
     * @return the SnmpVar for the oid - never null
     * @throws SnmpException
     */
    public SnmpVar getValue(OidToMonakoMapping request, SnmpOID oid)
        throws SnmpException;

    /**
     * The actual getNext processing, called by the OidMapper during GetNext pdu processing.
     *
     * @param oid is the oid being requested (this will be an instance oid - not just the table oid)
     * @return the next oid - never null
     * @throws SnmpException
     */
    public SnmpOID getNextOid(SnmpOID oid)
        throws SnmpException;

    /**
     * The handler is asked to set the value of the oid given.
     * @param request is the mapping record that asked to have this oid serviced
     * @param oid is the oid for which the provided value is to be set
     * @param value is the value to be set for the given oid
     * 
     * @throws SnmpException if there is a problem
     */
    public void setValue(OidToMonakoMapping request, SnmpOID oid, SnmpVar value) throws SnmpException;

    /**
     * @return the tag identifying this handler
     */
    public String getTag();
}
