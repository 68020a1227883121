/*
 * Reads one column of the trap target table. getValue picks the target row from the last OID arc
 * and passes that bean to the subclass's doGetValue; sets are rejected.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.SnmpConfigurationManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.monako.data.bean.snmp.SnmpTrapTargetBean;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractTrapTargetHandler extends AbstractHandler {

    private static final Log log = LogFactory
            .getLog(AbstractTrapTargetHandler.class);

    private final String TAG = "AbstractTrapTargetHandler";
    
    abstract protected SnmpVar doGetValue(SnmpTrapTargetBean target)throws SnmpException;
    
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid)
            throws SnmpException {
        try {
            List<SnmpTrapTargetBean> trapTargetList = SnmpConfigurationManager.getInstance().getTrapTargetList();
            int[] idArray = oid.toIntArray();
            // The final arc is a 1-based row number, so row 1 maps to list index 0. A row of 0, or
            // one past the end of the list, throws, and the catch below turns that into
            // SnmpException.
            int row = idArray[idArray.length - 1];
            SnmpTrapTargetBean target = trapTargetList.get(row - 1);
            return doGetValue(target);
        } catch (Exception e) {
            log.info(e);
        }

        throw new SnmpException();
    }

    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value)
            throws SnmpException {
        throw new SnmpException("unsupported");
    }
    
    @Override
    public String getTag() {
        return TAG;
    }
}
