/*
 * Answers SNMP reads with the equipment name obtained from the inherited directDaq, and refuses
 * writes.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EquipmentModelHandler extends AbstractHandler {

    private final static Log log = LogFactory.getLog(EquipmentModelHandler.class);
    private final String TAG = "EquipmentModelHandler";
    /**
     * Built once per instance after AbstractHandler's constructor has run, so directDaq must be
     * usable by then. A failure here fails construction, and a later rename is not reflected in
     * this cached SnmpString.
     */
    private SnmpString equipmentName = new SnmpString(directDaq.getEquipment().getName());

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {
            return equipmentName;
        }
        catch (Exception e) {
            log.info(e);
            throw new SnmpException();
        }
    }

    @Override
    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar var) throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
