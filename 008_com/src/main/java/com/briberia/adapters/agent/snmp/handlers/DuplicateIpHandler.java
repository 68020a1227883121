/*
 * Hands the multi-URI status base class a fixed list of card duplicateIP properties and refuses
 * SNMP writes. How the listed values are turned into one SNMP answer is decided in
 * AbstractMultiUriStatusHandler, which receives the list through getUris.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DuplicateIpHandler extends AbstractMultiUriStatusHandler
{
    private final static Log log = LogFactory.getLog(DuplicateIpHandler.class);
    private final String TAG = "DuplicateIpHandler";

    /**
     * Covers master slots 1 and 9 to 12, and slots 25 to 28 on both master and slave. getUris
     * returns this array itself, so editing it changes the list the base class gets.
     */
    String[] uris = new String[] {
        "/data/master/1/card#duplicateIP",
        "/data/master/9/card#duplicateIP",
        "/data/master/10/card#duplicateIP",
        "/data/master/11/card#duplicateIP",
        "/data/master/12/card#duplicateIP",
        "/data/slave/25/card#duplicateIP",
        "/data/slave/26/card#duplicateIP",
        "/data/slave/27/card#duplicateIP",
        "/data/slave/28/card#duplicateIP",
        "/data/master/25/card#duplicateIP",
        "/data/master/26/card#duplicateIP",
        "/data/master/27/card#duplicateIP",
        "/data/master/28/card#duplicateIP",
    };

    @Override
    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar var) throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }
    
    @Override
    public String[] getUris() {
        return uris;
    }

    /**
     * Null means no fragment list accompanies the URIs.
     */
    @Override
    public String[] getFragments() {
        return null;
    }

}
