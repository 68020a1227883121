/*
 * Binds an SNMP session to a local address and port and passes each received PDU, with its sender,
 * to a PduConsumer. init must run before send or stop, since it creates the API and session those
 * use. Received PDUs arrive through callback on the session's callback thread. Replies built by
 * the consumer go out through send on the same session.
 */
package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * receives PDUs from an SNMP session, hands them to a consumer and sends responses
 * 
 */
public final class SnmpConnector implements SnmpClient {
    private static final Logger log = Logger.getLogger(SnmpConnector.class);

    private PduConsumer consumer;
	private int bufferSize;
	private int inputPort;
	private InetAddress frameAddress;
    private SnmpSession session = null;
    private SnmpAPI api = null;

    public SnmpConnector( int inputPort, InetAddress frameAddress, int bufSize, PduConsumer consumer ) {
        this.bufferSize = bufSize;
		this.inputPort = inputPort;
		this.frameAddress = frameAddress;
		this.consumer = consumer;
    }

    /**
     * Opens a UDP session on the configured address and input port with the given receive buffer.
     * An SnmpException here is wrapped in an UndeclaredThrowableException, so a failed open
     * reaches the caller unchecked.
     */
    public void init() {

        api = new SnmpAPI();
        session = new SnmpSession(api);
        UDPProtocolOptions option = new UDPProtocolOptions();
        String localAddress[] = { frameAddress.getHostAddress() };
        option.setLocalAddresses(localAddress); 
        option.setLocalPort(inputPort);
        option.setReceiveBufferSize(bufferSize);
        session.setProtocolOptions(option);
        try {
            session.addSnmpClient(this);
            session.setCallbackthread(true);
            session.open();
        } catch (SnmpException e) {
            log.error("cannot get snmp session", e);
            throw new UndeclaredThrowableException(e);
        }

    }

    /**
     * Closes the session before the API that owns it.
     */
    public void stop() {
        session.close();
        api.close();
    }

    public void send(SnmpPDU respPdu) throws SnmpException {
        if (log.isDebugEnabled()) {
            UDPProtocolOptions opt = respPdu.getProtocolOptions();
            if (opt != null)
                log.debug("Transmitting to " + opt.getRemoteAddress() + ", from local port " + opt.getLocalPort());
        }
        session.send(respPdu);
    }
    
    /**
     * Returns the input port, so replies leave from the port the agent listens on.
     */
    public int getOutputPort() {
    	return inputPort;
    }

    /**
     * Accepts every PDU here; the consumer compares the community itself.
     */
    public boolean authenticate(SnmpPDU pdu, String community) {
        return true;
    }

    /**
     * Returns false only when the PDU has no protocol options. An SnmpException from the consumer
     * is logged and the PDU still counts as handled.
     */
    public boolean callback(SnmpSession session, SnmpPDU pdu, int requestID) {
        UDPProtocolOptions opt = pdu.getProtocolOptions();
        if (opt != null) {

            if (log.isDebugEnabled()) {
                log.debug("["+requestID+"] Received from " + opt.getRemoteAddress() + " at port " + opt.getRemotePort());
            }
            try {
                consumer.process(opt.getRemoteAddress(), opt.getRemotePort(), pdu);
            } catch (SnmpException e) {
                log.error("SnmpException from SnmpClient", e);
            }
        } else {
            log.error("SnmpClient callback error, no remote address available");
            return false; // something went wrong
        }

        return true;
    }

    public void debugPrint(String debugOutput) {
        log.debug("SnmpClient DEBUG: " + debugOutput);
    }
}
