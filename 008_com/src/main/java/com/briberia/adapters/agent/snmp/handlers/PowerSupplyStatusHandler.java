/*
 * Reports power-supply status by handing its multi-URI status base class a list of status URIs
 * chosen by the native frame model ID. Each array names card flags on particular master or slave
 * slots. Writes are refused, and getFragments returns null.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.lang.NativeInfo;

public class PowerSupplyStatusHandler extends AbstractMultiUriStatusHandler {
	
	private final String TAG = "PowerSupplyStatusHandler";
	
	/**
	 * The four PSU flags on the card in master slot 0.
	 */
	String[] urisFr7 = {
			"/data/master/0/card#PSU_48VA_OK",
			"/data/master/0/card#PSU_A_OK",
			"/data/master/0/card#PSU_48VB_OK",
			"/data/master/0/card#PSU_B_OK",
		};
	
	/**
	 * The same four flags for master slot 0, master slot 16 and slave slot 16, twelve URIs in all.
	 */
	String[] urisFr7Exp = {
			"/data/master/0/card#PSU_48VA_OK",
			"/data/master/0/card#PSU_A_OK",
			"/data/master/0/card#PSU_48VB_OK",
			"/data/master/0/card#PSU_B_OK",

			"/data/master/16/card#PSU_48VA_OK",
			"/data/master/16/card#PSU_A_OK",
			"/data/master/16/card#PSU_48VB_OK",
			"/data/master/16/card#PSU_B_OK",

			"/data/slave/16/card#PSU_48VA_OK",
			"/data/slave/16/card#PSU_A_OK",
			"/data/slave/16/card#PSU_48VB_OK",
			"/data/slave/16/card#PSU_B_OK",
		};
	
	/**
	 * Absence, DC, AC and temperature flags for PSUs A and B on master slot 13.
	 */
	String[] 	urisFr4 = {
			"/data/master/13/card/psuStatus#psuAAbsent",
			"/data/master/13/card/psuStatus#psuADCStatusOK",
			"/data/master/13/card/psuStatus#psuAACStatusOK",
			"/data/master/13/card/psuStatus#psuATempOK",
			"/data/master/13/card/psuStatus#psuBAbsent",
			"/data/master/13/card/psuStatus#psuBDCStatusOK",
			"/data/master/13/card/psuStatus#psuBACStatusOK",
			"/data/master/13/card/psuStatus#psuBTempOK",
			
		};
	
	/**
	 * One OK flag each for PSU A and PSU B from the master slot 0 diagnostics.
	 */
	String[] 	urisFr1 = {
			"/data/master/0/card/psuDiag#PSU_A_OK",
			"/data/master/0/card/psuDiag#PSU_B_OK",
		};
	
	/**
	 * Global presence and voltage status taken from the discovery data of master slot 0.
	 */
	String[]	urisAxo2 = {
			"/data/master/0/card/discoveryData#globalPowerSupplyPresence",
			"/data/master/0/card/discoveryData#globalPowerSupplyVoltageStatus",
	};


	public PowerSupplyStatusHandler() {
		super();
	}


	public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
		throw new SnmpException("unsupported");
	}


	public String getTag() {
		return TAG;
	}


	// the set of status URIs depends on the frame model
	@Override
	public String[] getUris() {
	  // Model "0" gives urisFr4, "2" gives urisFr7, and "5" or "7" gives urisFr1. Every other
	  // model ID falls through to urisFr7Exp. The field arrays themselves are returned, so a
	  // caller that changes one changes later answers.
	  if(NativeInfo.getFrameModelId().equals("0")) {
	    return urisFr4;
	  }
	  if(NativeInfo.getFrameModelId().equals("2")) {
		    return urisFr7;
		  }
	  else if(NativeInfo.getFrameModelId().equals("5") || NativeInfo.getFrameModelId().equals("7"))
	  {
		  return urisFr1;
	  }
	  
	  return urisFr7Exp;
	}
	
	/**
	 * Always null here; how a null fragment list is handled is up to the base class.
	 */
	public String[] getFragments() {
		return null;
	}

}
