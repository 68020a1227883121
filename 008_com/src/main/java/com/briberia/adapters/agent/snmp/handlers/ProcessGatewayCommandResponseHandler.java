/*
 * Relays gateway commands over SNMP, keeping one GatewaySession per requesting IP address. A set
 * with a string creates that address's session on first use and sends the string through it. A
 * later get from the same address returns the session's response. Construction registers a
 * shutdown hook that is given this handler, and getSessions exposes the stored sessions.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.RequestDispatcher;
import com.briberia.adapters.agent.snmp.handlers.gateway.GatewayHandlerShutdownHook;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.adapters.gateway.util.GatewaySession;

import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessGatewayCommandResponseHandler extends AbstractHandler {
  
  private static final Log log = LogFactory.getLog(ProcessGatewayCommandResponseHandler.class);

  private final String TAG = "processGatewayCommandResponseHandler";
  
  /**
   * Keyed by the source address of the current request. Entries are added only in setValue and are
   * not removed anywhere in this class.
   */
  private Map<InetAddress, GatewaySession> sessions = new HashMap<InetAddress, GatewaySession>();
  
  
  public ProcessGatewayCommandResponseHandler() {
    // Each constructed instance registers its own hook thread, which the runtime starts at JVM
    // shutdown.
    GatewayHandlerShutdownHook shutdownHook = new GatewayHandlerShutdownHook("GatewayHandlerShutdownHook",this);
    Runtime.getRuntime().addShutdownHook(shutdownHook);
  }


  @Override
  public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
    // A get from an address that has never sent a command finds no session. That case, or any
    // failure reading the response, is logged and answered with a bare SnmpException, so the "no
    // access" text is not returned.
    try {
      InetAddress source = RequestDispatcher.getSourceInetAddress();
      GatewaySession session = sessions.get(source);
      if(session == null) {
        throw new SnmpException("no access");
      }
      return new SnmpString(session.getResponse());
    }
    catch (Exception e) {
      log.info(e);
      throw new SnmpException();
    }
  }

  @Override
  public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
    // Only SnmpString values are accepted; anything else gives "invalid type". If creating the
    // session fails, it is reported as "no access" and nothing is stored, so the next set from
    // that address tries again.
    if (value instanceof SnmpString) {
      SnmpString svalue = (SnmpString) value;
      InetAddress source = RequestDispatcher.getSourceInetAddress();
      GatewaySession session = sessions.get(source);
      if(session == null) {
        try {
          session = new GatewaySession();
        } catch (Exception e) {
          throw new SnmpException("no access");
        }
        sessions.put(source, session);
      }
      session.send(svalue.toString());
    }
    else {
      throw new SnmpException("invalid type");
    }
  }

  @Override
  public String getTag() {
    return TAG;
  }

  /**
   * Returns the map's live values view, so it also shows sessions added after the call.
   */
  public Collection<GatewaySession> getSessions() {
    return sessions.values();
  }
  
  
}
