/*
 * ETPCore gathers protocol packets into a pending data set on the caller's side and hands each
 * complete set to its own processing thread through a bounded queue. Packets call back into the
 * set* methods through processPacket, and sendCompleteSet queues the set and starts a new one. On
 * the processing thread, run merges engineering sources, logical sources, VPE inputs, VPE outputs
 * and output tallies into the node registry, in that order. When any of these changed, it
 * recomputes the tallies and then the labels. The tracked outputs and tally handlers are shared
 * across threads under this object's lock, and setTrackedOutputs must run before tallies are
 * computed or alarms cleared, since the handler array starts out null.
 */
package com.briberia.adapters.agent.ethernettally;

import com.briberia.adapters.agent.ethernettally.EthernetTallyProtocolAgent.HeartbeatAlarmState;
import com.briberia.adapters.agent.ethernettally.exceptions.CircularGraphException;
import com.briberia.adapters.agent.ethernettally.handlers.LabelHandler;
import com.briberia.adapters.agent.ethernettally.handlers.TallyHandler;
import com.briberia.adapters.agent.ethernettally.model.ETPDataSet;
import com.briberia.adapters.agent.ethernettally.model.EngineeringSource;
import com.briberia.adapters.agent.ethernettally.model.LogicalSource;
import com.briberia.adapters.agent.ethernettally.model.Node;
import com.briberia.adapters.agent.ethernettally.model.NodeRegistry;
import com.briberia.adapters.agent.ethernettally.model.Output;
import com.briberia.adapters.agent.ethernettally.model.VPEInput;
import com.briberia.adapters.agent.ethernettally.model.VPEOutput;
import com.briberia.adapters.agent.ethernettally.model.key.EngineeringSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.LogicalSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKeyFactory;
import com.briberia.adapters.agent.ethernettally.model.key.OutputNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEInputNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEOutputNodeKey;
import com.briberia.adapters.agent.ethernettally.protocol.EngSrc;
import com.briberia.adapters.agent.ethernettally.protocol.EngineeringSourceMap;
import com.briberia.adapters.agent.ethernettally.protocol.Input;
import com.briberia.adapters.agent.ethernettally.protocol.LogSrc;
import com.briberia.adapters.agent.ethernettally.protocol.LogicalSourceMap;
import com.briberia.adapters.agent.ethernettally.protocol.OutputTally;
import com.briberia.adapters.agent.ethernettally.protocol.PKey;
import com.briberia.adapters.agent.ethernettally.protocol.Packet;
import com.briberia.adapters.agent.ethernettally.protocol.Packet.PacketType;
import com.briberia.adapters.agent.ethernettally.protocol.Packet.SType;
import com.briberia.adapters.agent.ethernettally.protocol.VPE;
import com.briberia.adapters.agent.ethernettally.protocol.VPEInputContribution;
import com.briberia.adapters.agent.ethernettally.protocol.VPEOutputContribution;
import com.briberia.adapters.agent.ethernettally.protocol.VSrc;
import com.briberia.commons.lang.ServiceException;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for computing the Tallies and Labels for each new DataSet
 */
public class ETPCore implements Runnable {

	private static Log log = LogFactory.getLog(ETPCore.class);

	/**
	 * The graph of nodes that the process* methods update and that tally computation walks. It is
	 * also exposed through getNodeRegistry.
	 */
	private final NodeRegistry nodeRegistry = new NodeRegistry(this);
	/**
	 * Capacity of five: once five complete sets are waiting unprocessed, sendCompleteSet blocks
	 * the caller until run takes one.
	 */
	private final BlockingQueue<ETPDataSet> processingQueue = new ArrayBlockingQueue<ETPDataSet>(5);
	private final EthernetTallyProtocolAgent agent;
	/**
	 * Filled by the set* methods until sendCompleteSet hands it to the queue and replaces it.
	 */
	private ETPDataSet dataSet = new ETPDataSet();
	/**
	 * Volatile so the processing thread sees the flag that dispose sets from another thread.
	 */
	private volatile boolean stop;
	private final Thread processingThread;


	/**
	 * Output numbers whose tallies are computed. Position i maps to tally id i + 1. It is replaced
	 * together with tallyHandlers under this object's lock.
	 */
	private int[] trackedOutputs;
	private TallyHandler[] tallyHandlers;
	private final LabelHandler labelHandler;

	public ETPCore(EthernetTallyProtocolAgent agent) {
		this.agent = agent;
		labelHandler = new LabelHandler(agent);
		processingThread = new Thread(this, "Tally Computation Thread");
		// The thread starts here, so the processing loop is already waiting on the queue when the
		// constructor returns.
		processingThread.start();
	}

	/**
	 * Stop this object
	 */
	public void dispose() {
		stop = true;
		// The flag is set before the interrupt, so the loop woken from take() sees stop and exits.
		processingThread.interrupt();
	}

	public NodeRegistry getNodeRegistry() {
		return nodeRegistry;
	}

	/**
	 * Process Packet msg
	 * 
	 * @param packet Packet to process
	 */
	public void processPacket(Packet packet) {
		if (log.isDebugEnabled()) {
			log.debug("processPacket - packet: " + packet);
		}
		// The packet dispatches back to this object, calling whichever setter or sendCompleteSet
		// matches its kind.
		packet.process(this);
	}

	/**
	 * Store the Output Tally Map
	 * 
	 * @param outputTally Current OutputTally
	 */
	public void setOutputTallyMap(OutputTally outputTally) {
		dataSet.setOutputTallyMap(outputTally);
	}

	/**
	 * Store the EngineeringSourceMap
	 * 
	 * @param engineeringSourceMap Current EngineeringSourceMap
	 */
	public void setEngineeringSourceMap(EngineeringSourceMap engineeringSourceMap) {
		dataSet.setEngineeringSourceMap(engineeringSourceMap);
	}

	/**
	 * Store the LogicalSourceMap
	 * 
	 * @param logicalSourceMap Current LogicalSourceMap
	 */
	public void setLogicalSourceMap(LogicalSourceMap logicalSourceMap) {
		// Added rather than set: the data set holds these per suite, as run reads them back
		// through getLogicalSourceBySuiteMap.
		dataSet.addLogicalSourceMap(logicalSourceMap);
	}

	/**
	 * Store the VPEInputContribution
	 * 
	 * @param vpeInputContribution Current VPEInputContribution
	 */
	public void setVpeInputContribution(VPEInputContribution vpeInputContribution) {
		dataSet.addVPEInputContribution(vpeInputContribution);
	}

	/**
	 * Store the VPEOutputContribution
	 * 
	 * @param vpeOutputContribution Current VPEOutputContribution
	 */
	public void setVpeOutputContribution(VPEOutputContribution vpeOutputContribution) {
		dataSet.addVPEOutputContribution(vpeOutputContribution);
	}

	/**
	 * Current data set is complete so forward to the processing thread
	 */
	public void sendCompleteSet() {
		try {
			// Blocks while the queue is full. If interrupted, this set is not queued and is kept
			// so the next call forwards it.
			processingQueue.put(dataSet);
		} catch (InterruptedException e) {
			log.warn("Interrupted while queuing a complete data set; it will be sent with the next set.");
			// Restores the interrupt flag so the caller can still see the interruption.
			Thread.currentThread().interrupt();
			return;
		}
		// A new set is started only after queueing succeeds, so later packets never change a set
		// the processing thread already holds.
		dataSet = new ETPDataSet();
	}

	/**
	 * Forward the connection state to the agent
	 * 
	 * @param state Current connection state
	 */
	public void setConnectionState(HeartbeatAlarmState state) {
		agent.updateHeartbeatAlarmState(state);
	}

	/**
	 * Forward the authentication state to the agent
	 * 
	 * @param isAuthenticated True if authenticated
	 */
	public void setAuthentication(boolean isAuthenticated) {
		agent.setAuthenticated(isAuthenticated);
	}

	/**
	 * Set which outputs the agent is tracking
	 * 
	 * @param trackedOutputs Outputs being tracked
	 */
	public synchronized void setTrackedOutputs(int[] trackedOutputs) {
		// Runs under the lock so computeTallyContribution always reads an outputs array and a
		// handler array of matching length. Handlers are recreated, so any state in the previous
		// handlers is dropped.
		this.trackedOutputs = trackedOutputs;
		initializeTallyHandlers(trackedOutputs.length);
	}

	private void initializeTallyHandlers(int count) {
		tallyHandlers = new TallyHandler[count];
		for (int i = 0; i < tallyHandlers.length; i++) {
			// Tally ids are 1-based. For example, trackedOutputs {12, 7} yields handlers with ids
			// 1 and 2, and output 12 maps to tally id 1.
			tallyHandlers[i] = new TallyHandler(agent, i + 1);
		}
	}

	/**
	 * Get a tally handler
	 * 
	 * @param tallyId Desired tally handler
	 * @return TallyHandler
	 */
	public TallyHandler getTallyHandler(int tallyId) {
		// Expects a 1-based id. An id of 0, or one above the number of tracked outputs, throws
		// ArrayIndexOutOfBoundsException.
		return tallyHandlers[tallyId - 1];
	}

	public TallyHandler[] getTallyHandlers() {
		// Returns the internal array itself.
		return tallyHandlers;
	}

	public LabelHandler getLabelHandler() {
		return labelHandler;
	}

	@Override
	public void run() {
		while (!stop) {
			ETPDataSet newDataSet;
			// An interrupt, normally from dispose, ends take() and is swallowed below. The loop
			// then re-checks stop.
			try {
				newDataSet = processingQueue.take();
				if (log.isDebugEnabled()) {
					log.debug("Will process a new DataSet: " + newDataSet);
				}
				// Uses the non-short-circuit | so that all five process methods run and merge
				// their part of the set. With ||, a change in the engineering sources would skip
				// every later map. Sources are merged before the VPEs and outputs that point to
				// them.
				if (processEngineeringSourceMap(newDataSet.getEngineeringSourceMap())
						| processLogicalSourceMap(newDataSet.getLogicalSourceBySuiteMap())
						| processVpeInputContribution(newDataSet.getVpeInputContributionBySuiteMap())
						| processVpeOutputContribution(newDataSet.getVpeOutputContributionBySuiteMap())
						| processOutputTallyMap(newDataSet.getOutputTallyMap())) {
					log.info("Data Changed - compute tallies and labels.");
					// Tallies are computed before labels, each through its own handlers.
					computeTallyContribution();
					computeLabels();
				}
			} catch (InterruptedException e) {
			} catch (ServiceException e) {
				// Only the compute steps throw ServiceException. Registry updates already made by
				// the process methods remain, and the loop moves on to the next set.
				log.error("An error occurred while processing a new data set.", e);
			}
		}
	}

	private void computeTallyContribution() throws ServiceException {
		// Cached contributor lists may be stale after the registry changed, so they are dropped
		// before the graph is walked again.
		nodeRegistry.clearNodeContributorsCache();
		final int[] outputs;
		final TallyHandler[] handlers;
		// Takes a snapshot under the lock so that a concurrent setTrackedOutputs cannot pair old
		// outputs with new handlers.
		synchronized (this) {
			outputs = trackedOutputs;
			handlers = tallyHandlers;
		}
		for (int i = 0; i < outputs.length; i++) {
			int outputNumber = outputs[i];
			Output output = nodeRegistry.peekNode(NodeKeyFactory.getOutputNodeKey(outputNumber));
			// Tracked outputs that have no node in the registry are skipped, and their handler is
			// not notified.
			if (output != null) {
				final int tallyId = i + 1;
				TallyHandler outputTallyManager = handlers[tallyId - 1];
				try {
					// Every node that contributes to this output is marked with the output's tally
					// id. For example, if output 12 is tally 1, each contributor gets
					// setTallyOn(1).
					List<Node<? extends NodeKey>> contributors = output.getContributors();
					for (Node<? extends NodeKey> contributor : contributors) {
						contributor.setTallyOn(tallyId);
					}

					outputTallyManager.notifyTallies();
				} catch (CircularGraphException e) {
					// A cycle only skips this output. The remaining tracked outputs are still
					// processed.
					log.error("Could not compute the contributors of output " + outputNumber
							+ " since circularity has been detected.", e);
				}
			}
		}
	}

	private void computeLabels() throws ServiceException {
		labelHandler.notifyUpdatedLabels();
	}

	public void clearAlarmState() {
		// Requires setTrackedOutputs to have run, since tallyHandlers is null until then.
		for (TallyHandler tallyHandler : tallyHandlers) {
			tallyHandler.clearCurrentState();
		}
		labelHandler.clearCurrentState();
	}

	/**
	 * Manage the EngineeringSourceMap packet<br>
	 * Create an EngineeringSourceNode for each new EngineeringSource and replace the model. When it is a FULL packet after clearing the model.
	 * 
	 * @param engineeringSourceMap Current EngineeringSourceMap
	 * @return Whether the data model was updated
	 */
	private boolean processEngineeringSourceMap(EngineeringSourceMap engineeringSourceMap) {
		boolean dataChanged = false;
		// A null map means the set held no engineering source packet, and the model is left
		// untouched.
		if (engineeringSourceMap == null) {
			return dataChanged;
		}
		// A Full packet replaces the whole engineering source model. Other packets update only the
		// sources they list and leave the rest as they are.
		if (engineeringSourceMap.getType() == PacketType.Full) {
			// first clear model
			nodeRegistry.clearEngineeringSourceNodes();
			dataChanged = true;
		}
		//create all EngineeringSourceNode
		for (EngSrc engSrc : engineeringSourceMap.getEngSources()) {
			EngineeringSourceNodeKey engSourceNodeKey = NodeKeyFactory.getEngineeringSourceNodeKey(engSrc.getId());
			EngineeringSource engineeringSource = nodeRegistry.getNode(engSourceNodeKey);
			// Any listed source counts as a change, even if its values match what is already
			// stored.
			dataChanged = true;
			engineeringSource.setName(engSrc.getName());
			// The protocol type is converted through its string form into the model's source type.
			engineeringSource.setSourceType(ETPUtil.getEngineeringSourceTypeFromXmlProtocol(
					engSrc.getType().toString()));
			engineeringSource.setBncKey(engSrc.getBncK());
			engineeringSource.setBncVideo(engSrc.getBncV());
		}
		// The model dump is built only at debug level and only when something changed.
		if (log.isDebugEnabled() && dataChanged) {
			StringBuilder str = new StringBuilder();
			for (EngineeringSource engineeringSource : nodeRegistry.getEngineeringSourceNodes().values()) {
				str.append(engineeringSource);
			}
			log.debug("EngineeringSource Model : " + str);
		}
		return dataChanged;
	}

	/**
	 * Manage all LogicalSourceMap packet<br>
	 * Create a LogicalSourceNode for each new LogicalSource and replace the model. When it is a FULL packet after clearing the model.
	 * 
	 * @param logicalSourceBySuiteMap Current LogicalSourceMap by suite
	 */
	private boolean processLogicalSourceMap(Map<Integer, LogicalSourceMap> logicalSourceBySuiteMap) {
		boolean dataChanged = false;
		for (Entry<Integer, LogicalSourceMap> entry : logicalSourceBySuiteMap.entrySet()) {
			LogicalSourceMap logicalSourceMap = entry.getValue();
			// A suite entry with a null map is skipped.
			if (logicalSourceMap == null) {
				continue;
			}
			final int suite = logicalSourceMap.getSuite();
			// A Full packet clears only this suite's logical sources, so other suites keep theirs.
			if (logicalSourceMap.getType() == PacketType.Full) {
				// first clear model for this suite
				nodeRegistry.clearLogicalSourceNodes(suite);
				dataChanged = true;
			}
			for (LogSrc logSrc : logicalSourceMap.getLogSources()) {
				// Logical source keys include the suite, unlike engineering source keys.
				LogicalSourceNodeKey logSourceNodeKey = NodeKeyFactory.getLogicalSourceNodeKey(suite, logSrc.getId());

				LogicalSource logicalSource = nodeRegistry.getNode(logSourceNodeKey);
				dataChanged = true;
				logicalSource.setMenuName(logSrc.getMenu());
				logicalSource.setName(logSrc.getName());
				logicalSource.setOledName(logSrc.getOled());
				logicalSource.setPanelName(logSrc.getPanel());
				logicalSource.setSourceType(ETPUtil.getLogicalSourceTypeFromXmlProtocol(logSrc.getType().toString()));
				PKey pKey = logSrc.getPKey();
				NodeKey patchSourceNodeKey = null;
				// The patch target is an engineering source for SType.Eng, or a logical source in
				// the same suite for SType.Log. Having no PKey, or any other SType, leaves the key
				// null, and setting null replaces any earlier patch source.
				if (pKey != null) {
					int pKeyId = pKey.getId();
					if (pKey.getSType() == SType.Eng) {
						patchSourceNodeKey = NodeKeyFactory.getEngineeringSourceNodeKey(pKeyId);
					} else if (pKey.getSType() == SType.Log) {
						patchSourceNodeKey = NodeKeyFactory.getLogicalSourceNodeKey(suite, pKeyId);
					}
				}
				logicalSource.setPatchSource(patchSourceNodeKey);

				VSrc vSrc = logSrc.getVSrc();
				NodeKey videoSourceNodeKey = null;
				// The video source is resolved the same way as the patch source, with the same
				// null outcome.
				if (vSrc != null) {
					int vSrcId = vSrc.getId();
					if (vSrc.getSType() == SType.Eng) {
						videoSourceNodeKey = NodeKeyFactory.getEngineeringSourceNodeKey(vSrcId);
					} else if (vSrc.getSType() == SType.Log) {
						videoSourceNodeKey = NodeKeyFactory.getLogicalSourceNodeKey(suite, vSrcId);
					}
				}
				logicalSource.setVideoSource(videoSourceNodeKey);

				VPEOutputNodeKey vpeOutSourceNodeKey = null;
				String vpeId = logSrc.getVpeId();
				String outId = logSrc.getOutId();
				// A VPE output key is built when either id is non-blank. The other id is passed
				// as-is, even if it is blank.
				if (StringUtils.isNotBlank(vpeId) || StringUtils.isNotBlank(outId)) {
					vpeOutSourceNodeKey = NodeKeyFactory.getVPEOutputNodeKey(suite, vpeId, outId);
				}
				logicalSource.setVpeOutputSource(vpeOutSourceNodeKey);
			}
		}
		if (log.isDebugEnabled() && dataChanged) {
			StringBuilder str = new StringBuilder();
			for (LogicalSource logicalSource : nodeRegistry.getLogicalSourceNodes().values()) {
				str.append(logicalSource);
			}
			log.debug("LogicalSource Model : " + str);
		}
		return dataChanged;
	}

	/**
	 * Manage all VPEInputContribution packet<br>
	 * Create a VPEInputNode for each new VPEInput and replace the model. When it is a FULL packet after clearing the model.
	 * 
	 * @param vpeInputContributionBySuiteMap Current VPEInputContribution by suite
	 */
	private boolean processVpeInputContribution(Map<Integer, VPEInputContribution> vpeInputContributionBySuiteMap) {
		boolean dataChanged = false;
		for (Entry<Integer, VPEInputContribution> entry : vpeInputContributionBySuiteMap.entrySet()) {
			VPEInputContribution vpeInputContribution = entry.getValue();
			if (vpeInputContribution == null) {
				continue;
			}
			final int suite = vpeInputContribution.getSuite();
			if (vpeInputContribution.getType() == PacketType.Full) {
				// first clear model for all VPE for this suite
				nodeRegistry.clearVpeInputNodes(vpeInputContribution.getSuite(), null);
				dataChanged = true;
			}
			for (VPE vpe : vpeInputContribution.getVpeList()) {
				// For a VPE that is not acquired, its input nodes are removed and any inputs it
				// lists are ignored.
				if (!vpe.isAcquired()) {
					nodeRegistry.clearVpeInputNodes(suite, vpe.getName());
					dataChanged = true;
					continue;
				}
				for (Input input : vpe.getInputs()) {
					VPEInputNodeKey vpeInputNodeKey = NodeKeyFactory.getVPEInputNodeKey(suite, vpe.getName(),
							input.getName());

					VPEInput vpeInput = nodeRegistry.getNode(vpeInputNodeKey);
					dataChanged = true;
					// An input's id names a logical source in the same suite.
					vpeInput.setLogicalSource(NodeKeyFactory.getLogicalSourceNodeKey(suite, input.getId()));
				}
			}
		}
		if (log.isDebugEnabled() && dataChanged) {
			StringBuilder str = new StringBuilder();
			for (VPEInput vpeInput : nodeRegistry.getVpeInputNodes().values()) {
				str.append(vpeInput);
			}
			log.debug("VPEInput Model : " + str);
		}
		return dataChanged;
	}

	/**
	 * Manage all VPEOutputContribution packet<br>
	 * Create a VPEOutputNode for each new VPEOutput and replace the model. When it is a FULL packet after clearing the model.
	 * 
	 * @param vpeOutputContributionBySuiteMap Current VPEOutputContribution by suite
	 */
	private boolean processVpeOutputContribution(
			Map<Integer, VPEOutputContribution> vpeOutputContributionBySuiteMap) {
		boolean dataChanged = false;
		for (Entry<Integer, VPEOutputContribution> entry : vpeOutputContributionBySuiteMap.entrySet()) {
			VPEOutputContribution vpeOutputContribution = entry.getValue();
			if (vpeOutputContribution == null) {
				continue;
			}
			final int suite = vpeOutputContribution.getSuite();
			// A Full packet clears every VPE output node of this suite.
			if (vpeOutputContribution.getType() == PacketType.Full) {
				// first clear model
				nodeRegistry.clearVpeOutputNodes(suite, null);
				dataChanged = true;
			}
			for (VPE vpe : vpeOutputContribution.getVpeList()) {
				if (!vpe.isAcquired()) {
					nodeRegistry.clearVpeOutputNodes(suite, vpe.getName());
					dataChanged = true;
					continue;
				}
				for (com.briberia.adapters.agent.ethernettally.protocol.Output output : vpe.getOutputs()) {
					VPEOutputNodeKey vpeOutputNodeKey = NodeKeyFactory.getVPEOutputNodeKey(suite, vpe.getName(),
							output.getName());
					VPEOutput vpeOutput = nodeRegistry.getNode(vpeOutputNodeKey);
					dataChanged = true;
					// Inputs are cleared before they are re-added, so the node's input list
					// matches the packet exactly rather than growing.
					vpeOutput.clearInputs();
					for (String input : output.getInputs()) {
						// Input names are resolved to VPE input keys of the same VPE and suite.
						vpeOutput.addInput(NodeKeyFactory.getVPEInputNodeKey(suite, vpe.getName(), input));
					}
				}
			}
		}
		if (log.isDebugEnabled() && dataChanged) {
			StringBuilder str = new StringBuilder();
			for (VPEOutput vpeOutput : nodeRegistry.getVpeOutputNodes().values()) {
				str.append(vpeOutput);
			}
			log.debug("VPEOutput Model : " + str);
		}
		return dataChanged;
	}

	/**
	 * Manage OutputTally packet<br>
	 * Create a OutputNode for each new Output and replace the model. When it is a FULL packet after clearing the model.
	 * 
	 * @param outputTally Current OutputTally
	 */
	private boolean processOutputTallyMap(OutputTally outputTally) {
		boolean dataChanged = false;
		if (outputTally == null) {
			return dataChanged;
		}
		// A Full output tally clears all output nodes, not just those of one suite.
		if (outputTally.getType() == PacketType.Full) {
			// first clear model
			nodeRegistry.clearOutputNodes();
			dataChanged = true;
		}
		//create all OutputNode
		for (com.briberia.adapters.agent.ethernettally.protocol.Output output : outputTally.getOutputs()) {
			OutputNodeKey outputNodeKey = NodeKeyFactory.getOutputNodeKey(output.getOutNum());
			Output outputNode = nodeRegistry.getNode(outputNodeKey);
			dataChanged = true;
			// Each output names its logical source together with its own suite, so outputs can
			// point into different suites.
			outputNode.setLogicalSource(NodeKeyFactory.getLogicalSourceNodeKey(output.getSuite(),
				output.getLogSrc()));
			outputNode.setName(output.getName());
		}
		if (log.isDebugEnabled() && dataChanged) {
			StringBuilder str = new StringBuilder();
			for (Output output : nodeRegistry.getOutputNodes().values()) {
				str.append(output);
			}
			log.debug("Output Model : " + str);
		}
		return dataChanged;
	}
}
