/*
 * Routes incoming SNMP request PDUs to per-OID handlers and sends back one response PDU. The
 * connector hands each PDU to process. process checks the community, records the sender in a
 * thread-local, then resolves each variable binding through the OID registry. Next-style requests
 * first step to the following OID, and every binding then goes through dispatch, which picks the
 * mapping's handler and reads or writes the value. A failing binding becomes a null value with an
 * error index and status instead of aborting the response, and paceControl throttles each reply
 * before it is sent through the agent's connector.
 */
package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.briberia.adapters.agent.snmp.daq.DAQDataCache;
import com.briberia.adapters.agent.snmp.daq.DAQDataCacheManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidMapperManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidMapperRegistry;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * distribute a PDU to the requested handler
 *
 */
public class RequestDispatcher implements PduConsumer
{
    private static final Logger log = Logger.getLogger(RequestDispatcher.class);

    private OidMapperRegistry oidRegistry;
    private SnmpConnector connector;
    private SnmpConfigurationManager config;
    private DAQDataCache daqDataCache;
    /**
     * Holds the sender of the request being processed on the current thread; process sets it and
     * getSourceInetAddress reads it back.
     */
    private final static ThreadLocal<InetAddress> sourceAddress = new ThreadLocal<InetAddress>();

    public RequestDispatcher()
    {
        oidRegistry = OidMapperManager.getInstance();
        daqDataCache = DAQDataCacheManager.getInstance();
        try
        {
            // If the configuration cannot be loaded, config stays null and process falls back to
            // the default community.
            config = SnmpConfigurationManager.getInstance();
        }
        catch (Exception e)
        {
            log.error("RequestDispatcher: ", e);
        }
    }

    /**
     * dispatch a single OID
     *
     * @throws SnmpException
     */
    public SnmpVar dispatch(SnmpOID oid, SnmpVar value, byte command) throws SnmpException
    {
        // Looks the OID up by its dotted string form. An unmapped OID yields a special null value
        // rather than an error, while a mapping without a registered handler throws.
        OidToMonakoMapping mapping = oidRegistry.getMappingFromOid(oid.toString(), null);
        if (mapping == null)
        {
            if (log.isDebugEnabled())
            {
                log.debug("dispatch - no mapping for " + oid);
            }
            return new SnmpNull((byte) -127);
        }
        KxOidRequestHandler handler = oidRegistry.getHandler(mapping.getHandler());
        if (handler == null)
        {
            log.error("no handler for " + mapping);
            throw new SnmpException("no handler");
        }
        if (log.isDebugEnabled())
        {
            log.debug("dispatch - found " + handler.getTag() + " for " + mapping.getUri());
        }

        switch (command)
        {
            case -96: // GET
                return handler.getValue(mapping, oid);
            case -93: // SET
                // SET hands the new value to the handler and then leaves the switch to return that
                // same value, so the response echoes what was written.
                handler.setValue(mapping, oid, value);
                break;
            default:
                // Any other command byte is rejected; process only passes GET here or the original
                // command of a GET or SET request.
                throw new SnmpException("unknown operation: " + (int) command);
        }

        // the written value if SET
        return value;
    }

    /**
     * process a PDU request
     *
     * @throws SnmpException
     */
    public void process(InetAddress remoteAddress, int remotePort, SnmpPDU pdu) throws SnmpException
    {
        try
        {
            // Default community when there is no configuration or no configured string; a PDU
            // carrying any other community is dropped without a reply.
            String community = "public";
            if(config != null && config.getCommunity() != null)
                community = config.getCommunity();

            if (!pdu.getCommunity().equals(community)) {
                if (log.isDebugEnabled()) {
                    log.debug("invalid comunity received. Packet ignored");
                }
                return;
            }
            // Set before any handler runs so handlers on this thread can read the requester; it is
            // not cleared afterwards, so it keeps the last sender.
            sourceAddress.set(remoteAddress);
            Vector varBinds = pdu.getVariableBindings();

            // Only the four listed request commands produce a response; any other PDU is ignored
            // without a reply.
            byte command = pdu.getCommand();
            // GET, GETNEXT, GETBULK, SET
            if (command == SnmpAPI.GET_REQ_MSG || command == -95 ||
                    command == -91 || command == SnmpAPI.SET_REQ_MSG)
            {
                SnmpPDU respPdu = new SnmpPDU();

                // The response goes back to the requester's address and port from the connector's
                // output port, and the request id is copied so the requester can match it.
                UDPProtocolOptions opt = new UDPProtocolOptions("localhost");
                opt.setRemoteHost(remoteAddress.getHostAddress());
                opt.setRemotePort(remotePort);
                int outputPort = SnmpAgentManager.getInstance().getConnector().getOutputPort();
                opt.setLocalPort(outputPort);
                respPdu.setProtocolOptions(opt);
                respPdu.setVersion(pdu.getVersion());
                respPdu.setCommunity(pdu.getCommunity());
                respPdu.setCommand((byte) -94);
                respPdu.setReqid(pdu.getReqid());

                // Tells the data cache how many bindings this request is about to read.
                daqDataCache.setBatchHint(varBinds.size());

                if (command == -95 || command == -91)
                {
                    int i = 0;
                    for (Iterator iter = varBinds.iterator(); iter.hasNext(); i++)
                    {
                        SnmpVarBind varBind = (SnmpVarBind) iter.next();

                        // Next-style requests replace each binding's OID with the registry's next
                        // OID and then read it as a GET; no next OID marks the end of the MIB.
                        String oidS = oidRegistry.getNextOid(varBind.getObjectID().toString());

                        SnmpVar value = null;
                        if (oidS == null) {
                            log.debug("END OF MIB !!");
                            value = new SnmpNull((byte) -126);
                        } else {
                            SnmpOID nextOid = new SnmpOID(oidS);
                            // The binding is reused in place, so the response carries the new OID.
                            varBind.setObjectID(nextOid);
                            // now get the value associated to the new OID
                            try {
                                value = dispatch(nextOid, null, SnmpAPI.GET_REQ_MSG);
                            } catch (Exception e) {
                                log.info("cannot get value. null SNMP value will be returned.", e);
                                value = new SnmpNull();
                                // The error index is 1-based, so the third binding yields 3; a
                                // later failure overwrites an earlier index.
                                respPdu.setErrindex(i + 1); // the first binding is 1
                                respPdu.setErrstat(5);
                            }

                        }
                        varBind.setVariable(value);
                        if (value == null)
                            log.info("NULL VALUE !!");
                        respPdu.addVariableBinding(varBind);
                    }
                }
                else
                {
                    // build PDU from list of VBinds
                    int i = 0;
                    for (Iterator iter = varBinds.iterator(); iter.hasNext(); i++)

                    {
                        SnmpVarBind varBind = (SnmpVarBind) iter.next();
                        SnmpVar value = null;
                        try {
                            // Passes the request's own command, so GET reads and SET writes
                            // through the same dispatch switch.
                            value = dispatch(varBind.getObjectID(), varBind.getVariable(), pdu.getCommand());
                        } catch ( Exception e ) {
                            value = new SnmpNull();
                            respPdu.setErrindex(i + 1); // the first binding is 1
                            respPdu.setErrstat(5);
                        }

                        varBind.setVariable(value);
                        respPdu.addVariableBinding(varBind);
                    }
                }
                // Runs before every send and may sleep the receiving thread.
                paceControl();


                getConnector().send(respPdu);
            }
        }
        catch (SnmpException e)
        {
            log.error("process: snmp execption", e);
            // Only SnmpExceptions reach here; they are logged and rethrown to the connector, which
            // logs them again.
            throw e;
        }
    }


    private static final int TIME_SAMPLE = 500; // in ms
    private static final int MAX_PACE_HZ = 100;
    private static final int FIXED_DELAY_MS = 10;

    private long previousTime = 0;
    private int sendCount = 0;
    /**
     * The first call only starts a window. Later calls within 500 ms count sends. Past 500 ms,
     * pace is sendCount*1000/delta. For example, 60 sends over 600 ms gives 100, which is not
     * above the limit, so the window resets. 70 sends over 600 ms gives 116, so the call sleeps 10
     * ms and keeps the window unchanged. Calls keep sleeping until delta reaches 700 ms and pace
     * drops to 100.
     */
    private void paceControl() {
        if (previousTime == 0) {
            previousTime = System.currentTimeMillis();
            sendCount = 1;
            return;
        }

        long delta = System.currentTimeMillis() - previousTime;
        if ( delta > TIME_SAMPLE ) {
            int pace = (sendCount * 1000) / (int)delta;
            if ( pace > MAX_PACE_HZ )
                try { Thread.sleep(FIXED_DELAY_MS); } catch (InterruptedException e) {}
            else {
                previousTime = System.currentTimeMillis();
                sendCount = 0;
            }
        } else
            sendCount ++;
    }

    private SnmpConnector getConnector()
    {
        // Fetched from the agent on first send and then cached.
        if (connector == null)
        {
            connector = SnmpAgentManager.getInstance().getConnector();
        }
        return connector;
    }

    /**
     * Returns null when no request has been processed on the calling thread.
     */
    public static InetAddress getSourceInetAddress()
    {
        return sourceAddress.get();
    }

}
