/*
 * Supplies its IPHandler base with the network mask of the first configured system address, read
 * once at construction.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpIpAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NetMaskHandler extends IPHandler {

  private final static Log log = LogFactory.getLog(NetMaskHandler.class);

  private final String TAG = "NetMaskHandler";

  private SnmpIpAddress address;

  /**
   * If reading the mask fails, the error is logged and address stays null, which getAddress then
   * returns to the base class.
   */
  public NetMaskHandler() {
    try {
      address = new SnmpIpAddress(getConfig()[0].getSystemAddress().getNetworkMask().getIPString());
    }
    catch (Exception e) {
      log.error(e);
      address = null;
    }
  }

  public String getTag() {
    return TAG;
  }

  SnmpIpAddress getAddress() {
    return address;
  }

}
