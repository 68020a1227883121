/*
 * Builds an SNMPv2 trap PDU and sends it to every trap target listed by the shared
 * SnmpConfigurationManager. init must run before any send or destroy, because both rely on the
 * SnmpAPI instance it creates. One SnmpSession is opened lazily, reused across sends and reopened
 * when no longer established, and destroy closes it. Every packet is bound to the local address
 * read once at construction.
 */
package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.briberia.adapters.agent.snmp.common.StandardTrapDef;
import com.briberia.adapters.gsm.client.ServiceException;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.data.bean.snmp.SnmpTrapTargetBean;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Sends SNMP traps to every configured trap target.
 */
final class LocalSnmpTrapper implements TrapConsumer
{
    private static final Logger log = Logger.getLogger(LocalSnmpTrapper.class);


    /**
     * System property naming the trap debouncing delay, and its default value.
     */
    static final String DEBOUNCING_PROPERTY = "miranda.agent.snmp.traps.debouncingDelay";
    static final long DEBOUNCING_DEFAULT = 5;

    private static final SnmpOID UPTIME_OID = new SnmpOID(".1.3.6.1.2.1.1.3.0");
    private static final SnmpOID TRAPID_OID = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");

    // send PDU support
    private SnmpAPI snmpApi;
    private SnmpSession snmpSession;
    private final SnmpConfigurationManager configManager;
    
    /**
     * A one-element array because the session and per-target UDP options take their local
     * addresses as an array.
     */
    private String[] localAddress = new String[1];

    LocalSnmpTrapper()
    {
        this.configManager = SnmpConfigurationManager.getInstance();

        // note this is the frame address
        localAddress[0] = System.getProperty("com.briberia.executive.machine.inetaddress", "");
    }
    
    // -------------------------------------------------------------------------
    // --- Subscriber Implementation ---
    // -------------------------------------------------------------------------
    /**
     * Creates the SNMP API instance used for sending traps.
     */
    public synchronized void init()
        throws DAOException, DAOManagerException, ServiceException
    {
        // Calling init again first closes the existing session and API, so repeated init calls do
        // not leave an open session behind.
        if(snmpApi != null)
            destroy();
        snmpApi = new SnmpAPI();
    }

    public synchronized void destroy()
    {
        if(snmpSession != null)
        {
            snmpSession.close();
            snmpSession = null;
        }

        // snmpApi is used without a null check, so this depends on init having run first.
        snmpApi.close();
    }

    /**
     * The PDU always starts with sysUpTime and then snmpTrapOID, followed by any caller varbinds
     * in list order. A generic trap takes its type from the matching StandardTrapDef; any other
     * trap uses 6. A session that cannot be opened is only logged, and the trap then goes to no
     * target.
     */
    public void sendTrap(String trapOid, String trapName,
                         long upTime,
                         boolean generic,
                         List<SnmpVarBind> varbindList)
        throws SnmpException
    {
        if(log.isDebugEnabled())
            log.debug("sendTrap - " + trapOid + ", " + trapName + ", " + upTime + ", " +
                      generic + ", " + varbindList);

        // this is the basic trap header that we set (SNMPv2 trap PDU)
        SnmpPDU pdu = new SnmpPDU();
        pdu.setCommand((byte) -89);
        pdu.setVersion(1);

        // sysUpTime as TimeTicks
        SnmpVar uptimeVar = SnmpVar.createVariable(String.valueOf(upTime), SnmpAPI.TIMETICKS);
        pdu.addVariableBinding(new SnmpVarBind(UPTIME_OID, uptimeVar));

        // snmpTrapOID as OBJECT IDENTIFIER
        SnmpVar trapOidVar = SnmpVar.createVariable(trapOid, (byte) 6);
        pdu.addVariableBinding(new SnmpVarBind(TRAPID_OID, trapOidVar));

        // add each event beans var binding
        if(varbindList != null) // can be null
        {
            // A null list adds nothing, leaving the PDU with just the two header bindings.
            for(SnmpVarBind vb : varbindList)
                pdu.addVariableBinding(vb);
        }

        // The trap type can either be generic or enterprise specific (6)
        pdu.setTrapType(generic
                ? getStandardTrapDef(trapOid).getType()
                : 6);

        // set the community
        pdu.setCommunity(configManager.getCommunity());

        // Session failures are logged here rather than rethrown.
        SnmpSession session = null;
        try
        {
            session = getSnmpSession();
        }
        catch(SnmpException x)
        {
            log.warn("sendTrap - can't open session (normal if in shutdown) - " + x);
        }
        
        // A failure for one target is logged and the loop continues, so the remaining targets
        // still receive the trap.
        if(session != null)
        {
            // send the pdu to every target
            for(SnmpTrapTargetBean target : configManager.getTrapTargetList())
            {
                try
                {
                    sendTrapToOne(target, pdu, session);
                }
                catch(SnmpException x)
                {
                    log.warn("sendTrap - failed to send " + trapOid + " to " + target, x);
                }
            }
        }
    }

    /**
     * The one PDU instance is reused for every target, and its protocol options are replaced
     * before each send. A session that is no longer alive makes this skip the send silently.
     */
    private void sendTrapToOne(SnmpTrapTargetBean target,
                               SnmpPDU pdu,
                               SnmpSession session)
        throws SnmpException
    {
        // set the target for this send() call through the PDU class.
        UDPProtocolOptions option = new UDPProtocolOptions(target.getTargetHostAddress(),
                                                           target.getTargetPort());
        option.setLocalAddresses(localAddress);
        pdu.setProtocolOptions(option);


        // only send while the session is alive
        if(session.isAlive())
            session.send(pdu);
    }

    private synchronized SnmpSession getSnmpSession()
        throws SnmpException
    {
        // Covers both the first use and a session that has dropped; the old session is closed
        // before a replacement is opened.
        if(snmpSession == null || !snmpSession.isSessionEstablished())
        {
            if(snmpSession != null)
                snmpSession.close();
            snmpSession = new SnmpSession(snmpApi);
            UDPProtocolOptions option = new UDPProtocolOptions();
            option.setLocalAddresses(localAddress);
            snmpSession.setProtocolOptions(option);
        	snmpSession.open();
        }

        return snmpSession;
    }

    /**
     * Returns null for a null OID, a different prefix, or a suffix matching no constant; the
     * prefix check avoids scanning the constants for unrelated OIDs.
     */
    public static StandardTrapDef getStandardTrapDef(String oid)
    {
        StandardTrapDef trapDef = null;
        if(oid != null && oid.startsWith(StandardTrapDef.PREFIX))
        {
            for(StandardTrapDef td : StandardTrapDef.values())
            {
                if(td.getOid().equals(oid))
                {
                    trapDef = td;
                    break;
                }
            }
        }
        return trapDef;
    }
}
