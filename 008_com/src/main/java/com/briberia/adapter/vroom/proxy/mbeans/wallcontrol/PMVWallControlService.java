/*
 * Resets the card's network configuration or its parameters by running kxoutil with --reset
 * network or --reset params; a non-zero exit is only logged as a warning and not thrown, so
 * callers get no failure signal.
 */
package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.commons.process.ProcessUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PMVWallControlService extends AXO2WallControlservice {

    private static final Log log = LogFactory.getLog(PMVWallControlService.class);

    public void resetNetworkConfig() {
    	
    	String cmd = "/bin/kxoutil --reset network";
    	
    	if (ProcessUtil.loadProcess(cmd,cmd) != 0) { 
    		log.warn("Failed native execution. [" + cmd + "]");
    	}
    }
    
    
    public void resetCardParameters() {
    	
    	String cmd = "/bin/kxoutil --reset params";
    	
    	if (ProcessUtil.loadProcess(cmd,cmd) != 0) { 
    		log.warn("Failed native execution. [" + cmd + "]");
    	}
    }

}
