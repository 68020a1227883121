/*
 * Reports the frame's IP address to SNMP readers as a fixed SnmpIpAddress, and refuses writes.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FrameIPHandler extends AbstractHandler {

    private final static Log log = LogFactory.getLog(FrameIPHandler.class);
    private final String TAG = "FrameIPHandler";
    
    /**
     * Set in the constructor and never reassigned.
     */
    private final SnmpIpAddress frameIpAddress;
    
    /**
     * The system property is read only here, so the address stays fixed for the handler's
     * lifetime. A later change to the property is not seen until a new handler is created.
     */
    public FrameIPHandler() {
        // frame address is taken from the executive machine address property
        String frameIp = System.getProperty("com.briberia.executive.machine.inetaddress", "");
        frameIpAddress = new SnmpIpAddress(frameIp);
    }

    /**
     * Every read returns the same SnmpIpAddress instance.
     */
    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {
            return frameIpAddress;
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
