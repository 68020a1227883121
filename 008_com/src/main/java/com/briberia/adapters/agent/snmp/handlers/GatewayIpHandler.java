/*
 * Reports, through IPHandler's read path, the gateway address taken from the first entry returned
 * by getConfig.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpIpAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GatewayIpHandler extends IPHandler {

    private final static Log log = LogFactory.getLog(GatewayIpHandler.class);
    private final String TAG = "GatewayIpHandler";
    
    private SnmpIpAddress address;
    
    public GatewayIpHandler() {
        try {
        	address = new SnmpIpAddress(getConfig()[0].getSystemAddress().getGatewayAddress().getIPString());
        }
        catch (Exception e) {
            log.error(e);
            address = null;
        }
    }
    
    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    SnmpIpAddress getAddress() {
        return address;
    }
}
