/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * A UDP SNMP v1/v2c endpoint. open() binds the local address and port of the protocol options
 * (any address and a free port when unset); each request that comes in goes to the added clients.
 * send() answers a received request when the PDU is its response (same request id), and otherwise
 * sends the PDU to the remote host and port of its own protocol options.
 */
public class SnmpSession implements CommandResponder {

	private UDPProtocolOptions options = new UDPProtocolOptions();
	private final List<SnmpClient> clients = new CopyOnWriteArrayList<SnmpClient>();
	private final Map<Integer, CommandResponderEvent> pending = new ConcurrentHashMap<Integer, CommandResponderEvent>();
	private boolean callbackThread;
	private Snmp snmp;

	public SnmpSession(SnmpAPI api) {
	}

	public void setProtocolOptions(UDPProtocolOptions options) {
		this.options = options;
	}

	public void addSnmpClient(SnmpClient client) {
		clients.add(client);
	}

	/** Requests are always handed to the clients in the receiving thread of SNMP4J. */
	public void setCallbackthread(boolean callbackThread) {
		this.callbackThread = callbackThread;
	}

	public synchronized void open() throws SnmpException {
		try {
			String[] local = options.getLocalAddresses();
			InetAddress address = local == null || local.length == 0 || local[0] == null || local[0].length() == 0
					? InetAddress.getByName("0.0.0.0") : InetAddress.getByName(local[0]);
			DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(address, options.getLocalPort()));
			if (options.getReceiveBufferSize() > 0)
				transport.setReceiveBufferSize(options.getReceiveBufferSize());
			MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
			dispatcher.addMessageProcessingModel(new MPv1());
			dispatcher.addMessageProcessingModel(new MPv2c());
			snmp = new Snmp(dispatcher, transport);
			snmp.addCommandResponder(this);
			snmp.listen();
		} catch (IOException e) {
			snmp = null;
			throw new SnmpException("cannot open session on " + options.getLocalPort() + ": " + e);
		}
	}

	public synchronized void close() {
		if (snmp != null) {
			try {
				snmp.close();
			} catch (IOException e) {
				// closing anyway
			}
			snmp = null;
		}
	}

	public boolean isAlive() {
		return snmp != null;
	}

	public boolean isSessionEstablished() {
		return isAlive();
	}

	public void processPdu(CommandResponderEvent event) {
		PDU request = event.getPDU();
		if (request == null || !(event.getPeerAddress() instanceof UdpAddress))
			return;
		UdpAddress peer = (UdpAddress) event.getPeerAddress();
		String community = new String(event.getSecurityName());
		SnmpPDU pdu = SnmpPDU.fromPdu(request, event.getMessageProcessingModel(), community,
				new UDPProtocolOptions(peer.getInetAddress(), peer.getPort()));
		pending.put(pdu.getReqid(), event);
		try {
			for (SnmpClient client : clients) {
				if (client.authenticate(pdu, community) && client.callback(this, pdu, pdu.getReqid()))
					event.setProcessed(true);
			}
		} finally {
			pending.remove(pdu.getReqid());
		}
	}

	public void send(SnmpPDU pdu) throws SnmpException {
		Snmp s = snmp;
		if (s == null)
			throw new SnmpException("session not open");
		PDU out = pdu.toPdu();
		CommandResponderEvent request = out.getType() == PDU.RESPONSE ? pending.remove(pdu.getReqid()) : null;
		try {
			if (request != null) {
				request.getMessageDispatcher().returnResponsePdu(request.getMessageProcessingModel(),
						request.getSecurityModel(), request.getSecurityName(), request.getSecurityLevel(), out,
						request.getMaxSizeResponsePDU(), request.getStateReference(), new StatusInformation());
				return;
			}
			UDPProtocolOptions to = pdu.getProtocolOptions();
			if (to == null || to.getRemoteAddress() == null)
				throw new SnmpException("no remote address for " + pdu.getReqid());
			CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
					new UdpAddress(to.getRemoteAddress(), to.getRemotePort()), new OctetString(pdu.getCommunity()));
			target.setVersion(pdu.getVersion());
			s.send(out, target);
		} catch (Exception e) {
			if (e instanceof SnmpException)
				throw (SnmpException) e;
			throw new SnmpException("cannot send: " + e);
		}
	}
}
