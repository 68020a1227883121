/*
 * Talks an XML tally protocol to a device over TCP. init reads two intervals and six tracked
 * output numbers, then opens a latch that both stream handlers wait on. The output handler queues
 * an authentication request and then writes each queued packet inside an ETP envelope. The input
 * handler cuts the incoming characters into ETP-delimited packets, parses them with the shared
 * bindings and passes them to ETPCore. Each received packet restarts a one-shot keep-alive timer,
 * which closes the input stream if it fires, and a periodic heartbeat-request timer; both run on
 * one scheduler thread. A heartbeat alarm state (Unknown on first connect, Normal on traffic,
 * Error on disconnect) is dispatched only when it changes.
 */
package com.briberia.adapters.agent.ethernettally;

import com.briberia.adapters.agent.ethernettally.protocol.AuthenticationRequest;
import com.briberia.adapters.agent.ethernettally.protocol.ETP;
import com.briberia.adapters.agent.ethernettally.protocol.HeartbeatRequest;
import com.briberia.adapters.agent.ethernettally.protocol.Packet;
import com.briberia.adapters.agent.spi.NetworkAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.util.VersionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javolution.xml.XMLObjectReader;
import javolution.xml.XMLObjectWriter;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;

/**
 * The unchecked warnings come from the raw Map of start parameters.
 */
@SuppressWarnings("unchecked")
public class EthernetTallyProtocolAgent extends NetworkAgent {

	private static final Log log = LogFactory.getLog(EthernetTallyProtocolAgent.class);
	private static final String START_ETP = "<ETP>";
	private static final String END_ETP = "</ETP>";
	/**
	 * Defaults are in milliseconds. They are used when either interval parameter is missing or not
	 * numeric; parsed parameters are given in seconds.
	 */
	private static final long KEEP_ALIVE_INTERVAL_DEFAULT = 45000;
	private static final long HEARTBEAT_REQUEST_INTERVAL_DEFAULT = 15000;
	
	/**
	 * A single thread runs both timers, so a keep-alive close and a heartbeat send never overlap.
	 * init replaces it because stop shuts it down.
	 */
	private volatile ScheduledExecutorService keepAliveScheduler = Executors.newSingleThreadScheduledExecutor();
	private final KeepAliveTask keepAliveTask = new KeepAliveTask();
	private final HeartbeatRequestTask heartbeatRequestTask = new HeartbeatRequestTask();
	
	/**
	 * Handles are kept so each reschedule can cancel the pending run before scheduling a new one.
	 */
	private volatile ScheduledFuture<?> keepAliveHandle;
	private volatile ScheduledFuture<?> hearbeatRequestHandle;
	
	/**
	 * The byte code of each state is what dispatchStatus sends as the heartbeat alarm status.
	 */
	public enum HeartbeatAlarmState {
		Normal ((byte) 10),
		Error ((byte) 30),
		Unknown ((byte) 40);
		
		private final byte state;
		
		private HeartbeatAlarmState(byte state) { this.state = state; }
		
		public byte getState() { return state; }
	} 
	
	/**
	 * Last state that was dispatched successfully. null means nothing has been published since
	 * start or since unregisterAllAlarms, which lets the next update through.
	 */
	private HeartbeatAlarmState publishedHeartBeatAlarmState = null;
	private boolean isAuthenticated = false;
	private String heartbeatAlarmUri;
	private long keepAliveInterval;
	private long heartbeatRequestInterval;
	/**
	 * Stream of the current connection, kept so the keep-alive task on the scheduler thread can
	 * close it.
	 */
	private volatile InputStream handleTcpInputStream;
	/**
	 * Set just before the keep-alive task closes the stream, so the read failure that follows is
	 * not logged as an error.
	 */
	private volatile boolean closingInputStream = false;
	private volatile boolean stop = false;
	private ETPCore core;
	
	/**
	 * Unbounded, so sendPacket never blocks. Only the output handler drains it.
	 */
	private final BlockingQueue<ETP> outputPacketQueue = new LinkedBlockingQueue<ETP>();	
	/**
	 * Gate that holds both handleTCP methods until init finishes. It is recreated on each init, so
	 * the handlers of a restarted agent wait again.
	 */
	private volatile CountDownLatch initialized = new CountDownLatch(1);
	private String deviceName;
	
	public EthernetTallyProtocolAgent() { }
	
	@Override
	public void init(Map params) throws ServiceException {
		// Reset so a stopped agent can be initialised again; after stop, the old scheduler no
		// longer accepts tasks.
		stop = false;
		initialized = new CountDownLatch(1);
		keepAliveScheduler = Executors.newSingleThreadScheduledExecutor();
		super.init(params);
		core = new ETPCore(this);
		try {
			// Parameters are in seconds, so "10" gives 10000 ms. A missing value also lands in the
			// catch, because Long.valueOf(null) throws NumberFormatException, and either failure
			// resets both intervals to their defaults.
			heartbeatRequestInterval = Long.valueOf((String)params.get( "heartbeatRequestInterval" )) * 1000;
			keepAliveInterval = Long.valueOf((String)params.get( "keepAliveInterval" )) * 1000;
		} catch ( NumberFormatException nfe ) {
			heartbeatRequestInterval = HEARTBEAT_REQUEST_INTERVAL_DEFAULT;
			keepAliveInterval = KEEP_ALIVE_INTERVAL_DEFAULT;
			log.error("init - Couldn't parse heartbeatRequestInterval or keepAliveInterval from " +
					"device parameters. Default values will be used. heartbeatRequestInterval: " + 
					heartbeatRequestInterval + " keepAliveInterval: " + keepAliveInterval, nfe);
		}
		
		// load tally parameters
		String[] tallyParam = { "tally1", "tally2", "tally3", "tally4", "tally5", "tally6" };
		int[] trackedOutput = new int[tallyParam.length];
		// Each of tally1 to tally6 is required and must parse as an int; otherwise init fails with
		// a ServiceException.
		for (int i = 0; i < tallyParam.length; i++) {
			String outputNumber = (String) params.get(tallyParam[i]);
			if (outputNumber == null)
				throw new ServiceException("EthernetTallyAgent must get a " + tallyParam[i] + " start parameter");
			try {
				trackedOutput[i] = Integer.parseInt(outputNumber);
			} catch (NumberFormatException ex) {
				throw new ServiceException("EthernetTallyAgent parameter " + tallyParam[i] + " must be numeric.", ex);
			}
		}
		
		core.setTrackedOutputs(trackedOutput);
		deviceName = (String) params.get("DeviceFriendlyName");
		if (StringUtils.isEmpty(deviceName)) // Trap for bad device configs that don't set the Friendly Name
			deviceName = "K-Frame";

		// Opened last, so the handlers see core, the intervals, the tracked outputs and the name
		// already set.
		initialized.countDown();
	}
	
	@Override
	public void stop() {
		stop = true;
		super.stop();
		initialized.countDown(); // release anyone waiting to handle client connection
		core.dispose();
		keepAliveScheduler.shutdown();
	}
	
	@Override
	public void handleTCP( InputStream is ) {
		// Per-connection reset: a new connection starts unauthenticated, and its stream replaces
		// the previous one.
		isAuthenticated = false;
		handleTcpInputStream = is;
		closingInputStream = false;
		
		try {
			initialized.await();
		} catch (InterruptedException e1) {
			// this is okay - we use the countdown latch as a signaling gate only
		}
		
		// Computed after the gate opens, once init has run.
		heartbeatAlarmUri = ETPUriGenerator.getHeartbeatAlarmUri(getBaseURI());
		
		// Start the Heartbeat and KeepAlive intervals now
		rescheduleHeartbeatRequestTask();
		// Both timers start at connect, so a device that never sends anything is cut off after
		// keepAliveInterval.
		rescheduleKeepAliveTask();
		
		// On the first connection, or after unregisterAllAlarms, leftover alarms are cleared and
		// Unknown is published until a packet arrives.
		if( publishedHeartBeatAlarmState == null ) {
			unregisterAllAlarms();
			updateHeartbeatAlarmState(HeartbeatAlarmState.Unknown);
		}
		
		try {				
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						
			StringBuffer stringPacket = new StringBuffer();
			int character;
			// Reads one character at a time. A packet is recognised only when the buffer ends in
			// "</ETP>", and that is checked only when a '>' arrives.
			while (( character = reader.read()) != -1) {
				stringPacket.append( (char) character);
				if (character == '>' && stringPacket.length() >= END_ETP.length()) {
					//if a close ETP packet was matched
					String end = stringPacket.substring(stringPacket.length() - END_ETP.length());
					if (StringUtils.equals(end, END_ETP)) {
						// Text before the first "<ETP>" is dropped. For example, the buffer
						// "x<ETP><Heartbeat/></ETP>" (24 chars) gives start 1 and end 18, so
						// xmlPacket is "<Heartbeat/>".
						int startEtpIndex = stringPacket.indexOf(START_ETP);
						int endEtpIndex =   stringPacket.length() - END_ETP.length();
						if (startEtpIndex != -1 && endEtpIndex != -1 && startEtpIndex < endEtpIndex) {
							String xmlPacket = stringPacket.substring(startEtpIndex + START_ETP.length(), endEtpIndex);
							try {		
								if (log.isDebugEnabled())
									log.debug("handleTCP - xmlPacket Received: " + xmlPacket);
								Packet packet = parse(xmlPacket);
								core.processPacket(packet);
								
								// Any packet that parses and processes counts as life: both timers
								// restart and the heartbeat becomes Normal. A parse or processing
								// failure is only logged at debug level.
								rescheduleKeepAliveTask();
								rescheduleHeartbeatRequestTask();
								updateHeartbeatAlarmState(HeartbeatAlarmState.Normal);
								
							} catch (Exception ex) {
								log.debug("Error while parsing the packet " + xmlPacket, ex);
							}
							// Cleared after every complete envelope, whether it parsed or not, so
							// the next packet starts from an empty buffer.
							stringPacket.setLength(0);
						}
					}
				}
			}
		} catch (IOException e) {
			// Read errors caused by the keep-alive close or by stop are expected and are not
			// logged.
			if( closingInputStream==false && stop==false){
				log.error("Error while reading the input stream. Closing the socket.", e);
			}		
		} finally {
			// Runs on end of stream and on IOException alike. The timers stop and the heartbeat
			// goes to Error, while alarms are removed only if the device had authenticated.
			stopHeartbeatRequestTask();
			stopKeepAliveTask();
			if (isAuthenticated)
				unregisterAllAlarms();
			updateHeartbeatAlarmState(HeartbeatAlarmState.Error);
		}
	}
	
	/**
	 * Unregisters everything under the base URI, clears the core's alarm state and forgets the
	 * published heartbeat state, so the next update is dispatched even if it repeats the old
	 * state. On a ServiceException the published state is left as it was.
	 */
	private void unregisterAllAlarms() {
		try {
			getAlarmDispatcher().unregister(getBaseURI());
			getETPCore().clearAlarmState();
			synchronized (this) {
				publishedHeartBeatAlarmState = null;
			}
		} catch ( ServiceException e ) {
			log.error("unregisterAllAlarms - Couldn't unregister all alarms.", e);
		}
	}
	
	/**
	 * Parses a packet body with the shared aliases. The ETP tags were already stripped, so the
	 * root element is the packet itself.
	 */
	private Packet parse(String xmlPacket) throws XMLStreamException {
		XMLObjectReader xmlReader = XMLObjectReader.newInstance(new StringReader(xmlPacket));
		xmlReader.setBinding(ETPXmlBindings.getXMLBinding());
		Packet packet = xmlReader.read();
		return packet;
	}	
	
	@Override
	public void handleTCP( OutputStream outputStream ) {
		try {
			// Waits for init in the same way as the input handler.
			initialized.await();
		} catch (InterruptedException e1) {
			// this is okay - we use the countdown latch as a signaling gate only
		}
		
		try {
			XMLObjectWriter writer = XMLObjectWriter.newInstance(outputStream);
			writer.setBinding(ETPXmlBindings.getXMLBinding());
			
			AuthenticationRequest authenticationRequest = new AuthenticationRequest();
			authenticationRequest.setAppName("Kaleido-X ETP Client");
			authenticationRequest.setAppVersion(VersionInfo.getSoftwareVersion());
			authenticationRequest.setSuite("All");
			// Queued before the loop starts, so the authentication request is the first packet
			// written on each connection.
			sendPacket(authenticationRequest);
			
			ETP toSend;
			try {
				// take blocks until a packet is queued; an interrupt ends the handler.
				while ((toSend = outputPacketQueue.take()) != null) {
					// this implementation is for blocking TCP streams
					try {
						writer.write(toSend);
						writer.flush();
						if (log.isDebugEnabled())
							log.debug("handleTCP(out) - Sent " + toSend.getPacket());
					} catch (XMLStreamException e) {
						// A packet that fails to serialize is dropped, and the loop goes on with
						// the next one.
						log.error("handleTCP(out) - Cannot serialize the packet " + toSend +". Ignoring it", e);
					}
				}
			} catch (InterruptedException ex) {
				log.debug("handleTCP(out)", ex);
				return;
			}
		
		} catch (XMLStreamException ex) {
			log.error("handleTCP(out) - Couldn't initialize our XMLObjectWriter", ex);
		}
	}
	
	@Override
	public void handleUDP(byte[] data) {
		// nop
	}
	
	/**
	 * Entry point for the heartbeat task and other senders such as the core. Offering to an
	 * unbounded queue always succeeds.
	 */
	public void sendPacket(Packet packet) {
		ETP etp = new ETP(packet);
		outputPacketQueue.offer(etp);
	}
	
	/**
	 * Cancels any pending run and schedules a single new one, so the task fires only if no packet
	 * arrives for a full keepAliveInterval.
	 */
	private void rescheduleKeepAliveTask() {
		stopKeepAliveTask();
		keepAliveHandle = keepAliveScheduler.schedule(keepAliveTask, keepAliveInterval, TimeUnit.MILLISECONDS);
	}
	
	private void rescheduleHeartbeatRequestTask() {
		stopHeartbeatRequestTask();
		// The first run comes one full period after the call. Because every received packet
		// reschedules this, requests go out only while the device is quiet.
		hearbeatRequestHandle = keepAliveScheduler.scheduleAtFixedRate(heartbeatRequestTask, heartbeatRequestInterval, heartbeatRequestInterval, TimeUnit.MILLISECONDS);
	}
	
	private void stopKeepAliveTask() {
		if (keepAliveHandle != null) {
			// cancel(true) also interrupts a run that is in progress.
			keepAliveHandle.cancel(true);
			keepAliveHandle = null;
		}
	}
	
	private void stopHeartbeatRequestTask() {
		if (hearbeatRequestHandle != null) {
			hearbeatRequestHandle.cancel(true);
			hearbeatRequestHandle = null;
		}
	}
	
	/**
	 * Dispatches only when the state changes, and records the new state only after the dispatch
	 * succeeds, so a failed dispatch is retried on the next call with the same state. It shares
	 * the lock with the reset in unregisterAllAlarms.
	 */
	public void updateHeartbeatAlarmState(HeartbeatAlarmState heartbeatAlarmState) {
		synchronized (this) {
			if (publishedHeartBeatAlarmState != heartbeatAlarmState) {
				try {
					if (log.isDebugEnabled())
						log.debug("updateHeartbeatAlarmState - Heartbeat alarm state update to " + 
								heartbeatAlarmState.getState() + "(" + heartbeatAlarmState + ")");
					dispatchStatus(heartbeatAlarmUri, ETPUriGenerator.getHeartbeatName(),
							ETPUriGenerator.getHeartbeatPath(), heartbeatAlarmState.getState());
					publishedHeartBeatAlarmState = heartbeatAlarmState;
				} catch (ServiceException e) {
					log.error("updateHeartbeatAlarmState - Could not update the heartbeat alarm status.", e);
				}
			}
		}
	}

	public boolean isAuthenticated() {
		return isAuthenticated;
	}

	public void setAuthenticated(boolean isAuthenticated) {
		this.isAuthenticated = isAuthenticated;
	}
	
	public void dispatchStatus( String alarmUri, String alarmName, List<String> alarmPath, byte newStatus ) throws ServiceException {
		// Prefixes the agent name: an alarmPath of ["a","b"] becomes [agentName,"a","b"].
		String[] path = new String[alarmPath.size()+1];
		int i = 0;
		path[i++] = getAgentName(); //adding agent name as the first path item 
		for (String pathElement : alarmPath) {
			path[i++] = pathElement;
		}
		
		// 17: status change
		getAlarmDispatcher().dispatch( alarmUri, alarmName, newStatus, null, path, getAgentName(), getBaseURI(), 17 );
	}

	/**
	 * Builds the path the same way as dispatchStatus, but sends the new name with the status fixed
	 * at 10.
	 */
	public void dispatchLabel( String alarmUri, String alarmName, List<String> alarmPath, String newName) throws ServiceException {
		String[] path = new String[alarmPath.size()+1];
		int i = 0;
		path[i++] = getAgentName(); //adding agent name as the first path item 
		for (String pathElement : alarmPath) {
			path[i++] = pathElement;
		}
		
		// 20: label change
		getAlarmDispatcher().dispatch( alarmUri, alarmName, 10, newName, path, getAgentName(), getBaseURI(), 20 );
	}
	
	
	/**
	 * The friendly name from the parameters, or the fallback set in init.
	 */
	public String getAgentName() {
		return deviceName;
	}
	
	public ETPCore getETPCore() {
		return core;
	}
	
	/********************
	 * Private Classes	*
	 ********************/
	private class KeepAliveTask implements Runnable {
		
		@Override
		public void run() {
			try {
				// Closing the stream ends the read loop in the input handler, whose finally block
				// then stops the timers and publishes Error.
				if (handleTcpInputStream != null) {
					closingInputStream = true;
					handleTcpInputStream.close();
					log.info("KeepAliveTask - executed because no data has been received through the socket. " + 
							"The input stream was closed and the protocol will try to reconnect.");
				} 
			} catch (IOException e) {
				// ignored; the reading thread ends on the closed stream anyway
			}
		}
	}
	
	private class HeartbeatRequestTask implements Runnable {
		
		@Override
		public void run() {
			// Queued like any other packet and written by the output handler.
			sendPacket(new HeartbeatRequest());
		}
	}
	
	/*******************************
	 * Main for testing in the IDE	*
	 *******************************/
	
	public static void main( String [] args ) throws ServiceException, InterruptedException {
		// Manual test entry: it sets up console logging and builds the parameter map that init
		// expects.
		BasicConfigurator.configure();
		
		System.setProperty("com.briberia.adapters.vroom.jmxurl", "service:jmx:rmi:///jndi/rmi://10.6.0.96:8086/jmxrmi");
		
		EthernetTallyProtocolAgent agent = new EthernetTallyProtocolAgent();
		
		Map<String, String> params = new HashMap<String, String>(); 
		params.put("network", "TCP");
		params.put("ip", "10.0.44.59");
		params.put("port", "2012");
		params.put("baseURI", "agent.25000://local/K-Frame-dev");
		params.put("DeviceFriendlyName", "K-Frame-dev");
		// Interval parameters are in seconds: heartbeat requests every 10 s and a 35 s keep-alive.
		params.put("heartbeatRequestInterval", "10");
		params.put("keepAliveInterval", "35");
		
		// Maps tally1 to tally6 onto outputs 1 to 6.
		for (int i=0; i<6; i++)
			params.put("tally" + (i+1), String.valueOf(i+1));
		
		agent.init(params);
	}
}
