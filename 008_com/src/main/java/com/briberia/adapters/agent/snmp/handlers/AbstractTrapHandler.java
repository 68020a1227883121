/*
 * Base for notification handlers: it stores the mapping that raised the notification and rejects
 * SNMP sets.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.KxNotificationHandler;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

public abstract class AbstractTrapHandler extends AbstractHandler implements
        KxNotificationHandler 
{
    protected OidToMonakoMapping source;
    
    public void setSource(Object src){
        // The argument is cast, so anything other than an OidToMonakoMapping throws
        // ClassCastException.
        this.source = (OidToMonakoMapping) src;
    }

    protected OidToMonakoMapping getSourceMapping() {
        return source;
    }

    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value)
            throws SnmpException {
        throw new SnmpException("unsupported");
    }
}
