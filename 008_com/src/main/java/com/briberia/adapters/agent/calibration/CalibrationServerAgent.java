package com.briberia.adapters.agent.calibration;

import com.briberia.adapters.agent.calibration.comm.CalibrationServer;
import com.briberia.adapters.agent.calibration.pcode.CommandProcessorMapping;
import com.briberia.adapters.agent.calibration.pcode.GPICommandProcessor;
import com.briberia.adapters.agent.calibration.pcode.PCodeRouter;
import com.briberia.adapters.agent.calibration.queue.CommandProcessorDataSink;
import com.briberia.adapters.agent.calibration.queue.ControlQueueItemComparator;
import com.briberia.adapters.agent.calibration.queue.PCodeDatabaseDataSink;
import com.briberia.adapters.agent.calibration.queue.PCodeSinkItem;
import com.briberia.adapters.agent.calibration.queue.PCodeSinkItemComparator;
import com.briberia.adapters.agent.calibration.queue.ParamDatabaseDataSink;
import com.briberia.adapters.agent.calibration.queue.ParamQueueItem;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.HexaConverter;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.queue.TickQueue;
import com.briberia.commons.util.queue.TimerTickQueue;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.generic.calibration.CalibrationDispatcherMBean;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Map;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton agent that takes raw PCode and calibration values, sends PCode to the command
 * processor through PCodeRouter, forwards value calibrations to the CalibrationDispatcherMBean
 * over JMX, and queues everything for periodic database saves.
 */
public class CalibrationServerAgent extends AbstractAgent implements CalibrationMBean,
		MBeanConnectorListener<CalibrationDispatcherMBean> {

	private static final Log log = LogFactory.getLog(CalibrationServerAgent.class);

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final CalibrationServerAgent fINSTANCE = new CalibrationServerAgent();

	private final CommandProcessorMapping<GPICommandProcessor> gpiCardMapping = new CommandProcessorMapping<GPICommandProcessor>(
	                new GPICommandProcessor(CommandProcessorFactory.getCommandProcessor()),
	                GPICommandProcessor.GPI_CARD_IDS);
	
	private CalibrationServer calibrationServer;

	private TickQueue<PCodeSinkItem> pcodeQueue;

	private TickQueue<PCodeSinkItem> pcodeDatabaseQueue;

	private TickQueue<ParamQueueItem> paramDatabaseQueue;
	
	private CalibrationDispatcherMBean calibrationHub;
	
	/**
	 * Guards calibrationHub and is the monitor for the wait in dispatchCalibration and the
	 * notifyAll in mbeanFound.
	 */
	private Object hubLock = new Object();

	private MBeanConnector<CalibrationDispatcherMBean> connector;
	
	private PCodeRouter pcodeRouter;
	
	private CalibrationServerAgent() {
	}

	public static CalibrationServerAgent getInstance() {
		return fINSTANCE;
	}

	@SuppressWarnings("unchecked")
	public void init(Map params) throws ServiceException {
		String machineAddr = System.getProperty("com.briberia.executive.machine.inetaddress");
		if (machineAddr == null) {
			throw new ServiceException("No com.briberia.executive.machine.inetaddress defined");
		}

		String savePeriodValue = (String) params.get("DBsavePeriod");
		if (savePeriodValue == null) {
			throw new ServiceException(
			                "A DBsavePeriod parameter must be defined to start the CalibrationAgent");
		}
		
		String saveCardConfigDelayString = (String) params.get("saveCardConfigDelay");
		if(saveCardConfigDelayString == null) {
			throw new ServiceException(
						"A saveCardConfigDelay parameter must be defined to start the CalibrationAgent");
		}
		int saveCardConfigDelay = Integer.parseInt(saveCardConfigDelayString);

		try {
			JMXServiceURL url = getVroomURL();
			// Only the first init creates and starts the connector; a later init reuses it rather
			// than adding a second listener.
			if(connector == null) {
				connector = new MBeanConnector<CalibrationDispatcherMBean>(
						url, CalibrationDispatcherMBean.MBEAN_NAME,
						CalibrationDispatcherMBean.class);
	
				connector.start();
				connector.addMBeanConnectorListener(this);
			}
		} catch (ServiceException e) {
			throw new ServiceException("Cannot get the calibrationHub mbean.", e);
		}
		
		
		// The router must exist before the queue sink and the server below, because both use it.
		pcodeRouter = new PCodeRouter(gpiCardMapping);
		
		// This queue uses a fixed tick period of 30, not DBsavePeriod.
		pcodeQueue = new TimerTickQueue<PCodeSinkItem>(new PCodeSinkItemComparator(), 30l,
		                "PCode Command Processor");
		pcodeQueue.addDataSink(new CommandProcessorDataSink(pcodeRouter,
						saveCardConfigDelay));
		pcodeQueue.start();

		// Only save the Params, nothing needs to be sent to the CP
		pcodeDatabaseQueue = new TimerTickQueue<PCodeSinkItem>(new PCodeSinkItemComparator(),
		                Long.parseLong(savePeriodValue), "PCode database save");
		pcodeDatabaseQueue.addDataSink(new PCodeDatabaseDataSink());
		pcodeDatabaseQueue.start();
		
		// Both database queues flush on the same DBsavePeriod.
		paramDatabaseQueue = new TimerTickQueue<ParamQueueItem>(new ControlQueueItemComparator(),
			Long.parseLong(savePeriodValue), "Calibration database save");
		paramDatabaseQueue.addDataSink(new ParamDatabaseDataSink());
		paramDatabaseQueue.start();
		
		bcm = BackwardCompatibilityManager.getInstance();
        
		try {
			// Started after the router and queues because the server is handed this agent and may
			// call back into it at once.
			calibrationServer = new CalibrationServer(InetAddress.getByName(machineAddr), this);
			calibrationServer.start();
		} catch (UnknownHostException e) {
			throw new ServiceException("Cannot start CalibrationServer", e);
		} catch (IOException e) {
			throw new ServiceException("Cannot start CalibrationServer", e);
		}

		// A registration failure is only logged; the agent keeps running without the MBean.
		try {
			MBeanUtils.registerMBean(this, MBEAN_NAME, CalibrationMBean.class);
		} catch (Exception e) {
			log.error("Cannot register the calibration MBean", e);
		}
	}

	@Override
	public void stop() {
		// Null checks cover an init that threw before these fields were set.
		if (calibrationServer != null) {
			calibrationServer.stop();
		}
		if(pcodeRouter != null) {
			pcodeRouter.close();
		}
		if (pcodeQueue != null) {
			pcodeQueue.stop();
		}
		if (pcodeDatabaseQueue != null) {
			pcodeDatabaseQueue.stop();
		}
		if (paramDatabaseQueue != null) {
			paramDatabaseQueue.stop();
		}
		if (connector != null) {
			connector.abort();
			connector = null;
		}
		try {
			MBeanUtils.unregisterMBean(MBEAN_NAME);
		} catch (Exception e) {
			// ignored on shutdown
		}
		super.stop();
	}

	// ------------------------------------------------------------------------
	//
	// Methods used to send the PCode
	// ------------------------------
	//
	// ------------------------------------------------------------------------

	/**
	 * Used by outside callers to send any kind of PCode (calibration or regular). The PCode is NOT
	 * sent to the calibration service, instead it is sent to the command-processor. If the binary
	 * cannot be parsed as PCode, it is sent as raw binary.
	 * 
	 * @param rawcommands
	 * @throws CommandExecutorException
	 */
	public void sendPCode(byte[] rawcommands) throws CommandExecutorException {
		// Any parse failure falls back to sending the whole buffer as raw binary; the exception
		// type only changes the log message.
		PCode[] pcodes;
		try {
			pcodes = CalibrationUtil.getPcodesFromBinary(rawcommands);
		} catch (Exception e) {
			if (e instanceof UnknownOpcodeException) {
				log.error("Unknown Opcode: " + HexaConverter.toUnsignedHexaString(rawcommands));
			} else {
				log.error("Unable to parse as PCode: " + HexaConverter.toUnsignedHexaString(rawcommands));
			}
			log.info("Sending PCode as binary...");
			pcodeRouter.executeBinary(ByteBuffer.wrap(rawcommands));
			return;
		}
		// Sent right away, bypassing pcodeQueue; each element takes the lock separately, so other
		// callers can interleave between elements.
		for (PCode element : pcodes) {
			sendPCode(element);
		}
	}

	/**
	 * Sends a single PCode to the command-processor.
	 * 
	 * @param command
	 * @throws CommandExecutorException
	 */
	private synchronized void sendPCode(PCode command) 
		throws CommandExecutorException {
		if (log.isDebugEnabled()) {
			log.debug("Received request to send regular pcode " + command.toCommandLineString());
		}
		
		pcodeRouter.executeBinary(command.getBinary());
	}

	/**
	 * 
	 * @param commands
	 *            The binary PCode commands
	 * @param cardID
	 *            The target card
	 * @param action
	 *            An action specifying whether the PCode is sent to the CommandProcessor, saved
	 *            in the database, or both
	 */
	public void dispatchCalibration(byte[] commands, String cardID,
			CalibrationAction action) {
		// Unlike sendPCode, a parse failure drops the whole batch with only a log entry. Each
		// element is both sent and saved as is.
		try {
			PCode[] pcodes = CalibrationUtil.getPcodesFromBinary(commands);
			for (PCode element : pcodes) {
				dispatchCalibration(element, element, cardID, action);
			}
		} catch (UnknownOpcodeException e) {
			log.error("Cannot send PCode", e);
		} catch (ParsingErrorException e) {
			log.error("Invalid pcode", e);
		}
	}

	/**
	 * Sends the binary PCode commands to the CommandProcessor and saves them in the database.
	 * 
	 * @param commands
	 *            The binary PCode commands
	 * @param cardID
	 *            The target card
	 */
	public void dispatchCalibration(byte[] commands, String cardID) {
		dispatchCalibration(commands, cardID, CalibrationAction.SAVE_AND_SEND_PCODE);
	}

	/**
	 * Queues a PCode for the CommandProcessor and/or the database, depending on the action. The
	 * PCode sent and the PCode saved may differ.
	 * 
	 * @param command
	 *            The PCode to be sent
	 * @param originalCommand
	 *            The PCode to be written into the database
	 * @param cardID
	 *            The target card
	 * @param action
	 *            An action specifying whether the PCode is sent to the CommandProcessor, saved
	 *            in the database, or both
	 */
	public synchronized void dispatchCalibration(PCode command, PCode originalCommand,
			String cardID, CalibrationAction action) {

		if (log.isDebugEnabled()) {
			log.debug("Received request to send calibration pcode " + command.toCommandLineString());
		}

		// An action matching neither branch queues nothing; a null action throws
		// NullPointerException.
		if (action.equals(CalibrationAction.SEND_PCODE_ONLY) 
			|| action.equals(CalibrationAction.SAVE_AND_SEND_PCODE)) {
			pcodeQueue.add(new PCodeSinkItem(command, cardID));
		}
		
		if (action.equals(CalibrationAction.SAVE_PCODE_ONLY) 
			|| action.equals(CalibrationAction.SAVE_AND_SEND_PCODE)) {
			pcodeDatabaseQueue.add(new PCodeSinkItem(originalCommand, cardID));
		}
	}

	/**
	 * Sends a PCode to the CommandProcessor and saves the original PCode in the database.
	 * 
	 * @param command
	 *            The PCode to be sent
	 * @param originalCommand
	 *            The PCode to be written into the database
	 * @param targetCard
	 *            The target card
	 */
	public synchronized void dispatchCalibration(PCode command, PCode originalCommand,
			String targetCard) {
		dispatchCalibration(command, originalCommand, targetCard, CalibrationAction.SAVE_AND_SEND_PCODE);
	}

	/**
	 * Dispatches a calibration value to the calibration dispatcher and queues it for saving in
	 * the database.
	 * 
	 * @param uid
	 * @param value
	 * @param unit
	 */
	public synchronized void dispatchCalibration(String uid, double value, String unit) {
		// This method holds the agent's monitor for the whole wait below, so other synchronized
		// dispatches block for up to 5100 ms. hubLock.wait releases only hubLock, which lets
		// mbeanFound still run.
		if (log.isDebugEnabled()) {
			log.debug("Received request to send calibration " + uid + " value='" + value + "'");
		}
		synchronized (hubLock) {
			// Re-read from the connector on every call instead of trusting the cached field.
			calibrationHub = connector.getMBean();
			if (calibrationHub == null) {
				try {
					// Waits once; a timeout, interrupt or early wakeup all fall through to the
					// null check below.
					hubLock.wait(5100);
				} catch (InterruptedException ignored) {
					Thread.currentThread().interrupt();
				}
			}
			if (calibrationHub == null) {
				log
						.error("Could not find the CalibrationDispatcherMBean to dispatch memory calibration: "
								+ uid);
			} else {
				try {
					calibrationHub.dispatchCalibration(uid, value, unit);
				} catch (UndeclaredThrowableException e) {
					log.error(
							"An UndeclaredThrowableException occured during calibration dispatch: "
									+ e.getMessage());
					if (log.isDebugEnabled()) {
						log.debug("", e);
					}
				} catch (RuntimeException e) {
					log.error("RuntimeException in dispatchCalibration: " + e.getMessage());
					if (log.isDebugEnabled()) {
						log.debug("", e);
					}
				}
			}
		}

		// Queued for saving even when the hub was missing or the dispatch threw.
		paramDatabaseQueue.add(new ParamQueueItem(uid, value, unit));
	}

	// ------------------------------------------------------------------------
	//
	// Misc Methods
	// ------------
	//
	// ------------------------------------------------------------------------
	private BackwardCompatibilityManager bcm;
	
	public BackwardCompatibilityManager getBackwardCompatibilityManager() {
		return bcm;
	}
	
	public void poke() {
	}

	/**
	 * Wakes any dispatchCalibration waiting for the hub.
	 */
	public void mbeanFound(CalibrationDispatcherMBean mBean) {
		synchronized (hubLock) {
			calibrationHub = mBean;
			hubLock.notifyAll();
		}
	}

	public void mbeanLost() {
		synchronized (hubLock) {
			calibrationHub = null;
		}
	}

	/**
	 * Gets the <b>GPI output delay</b> used by <b>Test GPI</b> action on a <b>GPI card</b>.
	 */
	public int getTestGpiOutDelay() {
		// Same processor instance the router uses, so the delay applies to routed GPI commands.
		return gpiCardMapping.getCommandProcessor().getTestGpiOutDelay();
	}

	/**
	 * Sets the <b>GPI output delay</b> used by <b>Test GPI</b> action on a <b>GPI card</b>.
	 */
	public void setTestGpiOutDelay(int delay) {
		gpiCardMapping.getCommandProcessor().setTestGpiOutDelay(delay);
	}
	
}
