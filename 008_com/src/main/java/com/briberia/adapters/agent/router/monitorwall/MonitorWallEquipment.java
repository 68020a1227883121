/*
 * Models the monitor wall as a router whose inputs are channel beans and whose outputs are
 * numbered destinations, any channel being assignable to any destination. Each destination's
 * current channel lives in a shared MonitorWallRouterStatusTableBean, which is loaded or created
 * at construction, restored into the outputs, and written back through a debounced save after each
 * change. Assignments arrive either through the router connect methods or through the JMX bean
 * registered under MonitorWallEquipmentMBean.MBEAN_NAME, and both end in OutputImpl.setChannel,
 * which records the change, sends a ChannelAssignmentNotification and propagates a source-changed
 * event.
 */
package com.briberia.adapters.agent.router.monitorwall;

import com.briberia.adapters.agent.router.LogicalRouterImpl;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.timer.DebouncingTimer;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.service.LogicalLevelImpl;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.icontrol.system.impl.AbstractEquipment;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.icontrol.system.impl.AbstractOutput;
import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.router.MonitorWallRouterStatusTableBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MonitorWallEquipment extends AbstractEquipment {
	private static final Log log = LogFactory.getLog(MonitorWallEquipment.class);

	public static final String UUID = "MonitorWallEquipment";

	/**
	 * Channel inputs are keyed by channel UUID; outputs are keyed by IDs of the form OUT.n.
	 */
	private final Map<String, ChannelInput> inputs = new HashMap<String, ChannelInput>(96);
	private final Map<String, OutputImpl> outputs = new HashMap<String, OutputImpl>(96);
	private final NotificationHandler mbean = new NotificationHandler();
	/**
	 * Shared by every OutputImpl, which reads and writes its own OutputStatus entry inside it;
	 * saveConfig persists the whole bean.
	 */
	private MonitorWallRouterStatusTableBean statusBean;

	private final DebouncingTimer configSaver;

	public MonitorWallEquipment(int nbOutputs) {
		super(UUID);

		BeanDAO<MonitorWallRouterStatusTableBean> routerStatusDAO = DAOManager.getFactory().getBeanDAO(
				BeanClassEnum.MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN);
		// A missing bean is created empty; if creating it fails the error is only logged and the
		// in-memory bean is used anyway.
		try {
			statusBean = routerStatusDAO.retrieve("MonitorWallRouterStatusTableBean");
		}
		catch (NotFoundException e) {
			statusBean = new MonitorWallRouterStatusTableBean();
			try {
				routerStatusDAO.create(statusBean);
			}
			catch (AlreadyExistException e1) {
				log.error("Error creating MonitorWallRouterStatusTableBean", e1);
			}
			catch (DataConstraintException e1) {
				log.error("Error creating MonitorWallRouterStatusTableBean", e1);
			}
		}

		// Channels must be loaded before the outputs are built, because each OutputImpl looks up
		// its saved input with getInput while it is constructed.
		BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
		List<ChannelBean> channels = dao.getAllBeans();

		for (ChannelBean channel : channels) {
			addChannel(channel);
		}

		OutputImpl out;
		for (int no = 0; no < nbOutputs; no++) {
			out = new OutputImpl(no, statusBean);
			outputs.put(out.getID(), out);
		}

		// Each setChannel calls delayExecution on this timer, which is given saveConfig as its
		// task and a delay of 2000.
		configSaver = new DebouncingTimer(new TimerTask() {
			@Override
			public void run() {
				saveConfig();
			}
		}, 2000);

		try {
			// Any earlier registration under the same name is removed first so this instance's
			// handler takes its place; a failure is logged as fatal but construction continues.
			if (MBeanUtils.isRegistered(MonitorWallEquipmentMBean.MBEAN_NAME)) {
				MBeanUtils.unregisterMBean(MonitorWallEquipmentMBean.MBEAN_NAME);
			}
			MBeanUtils.registerMBean(mbean, MonitorWallEquipmentMBean.MBEAN_NAME, MonitorWallEquipmentMBean.class);
		}
		catch (Exception e) {
			log.fatal("Could not register MonitorWallEquipmentMBean", e);
		}

		setEnabled(true);
	}

	public void dispose() {
		try {
			if (MBeanUtils.isRegistered(MonitorWallEquipmentMBean.MBEAN_NAME)) {
				MBeanUtils.unregisterMBean(MonitorWallEquipmentMBean.MBEAN_NAME);
			}
		}
		catch (Exception e) {
			log.error("Could not unregister " + "MonitorWallEquipmentMBean", e);
		}
	}

	public void setSize(int nbOutput) {
		// Output numbers are taken to run from 0 without gaps. Shrinking from 4 to 2 removes OUT.2
		// and OUT.3; growing from 2 to 4 rebuilds them, and since their OutputStatus entries stay
		// in statusBean, the regrown outputs restore their saved channel.
		if (outputs.size() == nbOutput) {
			return;
		}

		if (nbOutput < outputs.size()) {
			int currentSize = outputs.size();
			for (int no = nbOutput; no < currentSize; no++) {
				outputs.remove(getOutputID(no));
			}
		}
		else {
			OutputImpl out;
			for (int no = outputs.size(); no < nbOutput; no++) {
				out = new OutputImpl(no, statusBean);
				outputs.put(out.getID(), out);
			}
		}
	}

	public void addChannel(ChannelBean channel) {
		String channelUUID = channel.getUUID();
		if (!inputs.containsKey(channelUUID)) {
			inputs.put(channelUUID, new ChannelInput(channel));
		}
	}

	public void updateChannel(ChannelBean channel) {
		// Throws NullPointerException if the channel was never added.
		inputs.get(channel.getUUID()).update(channel);
	}

	public void removeChannel(String channelUUID) {
		inputs.remove(channelUUID);
	}

	public void clearChannels() {
		inputs.clear();
	}

	private void saveConfig() {
		BeanDAO<MonitorWallRouterStatusTableBean> routerStatusDAO = DAOManager.getFactory().getBeanDAO(
				BeanClassEnum.MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN);
		try {
			routerStatusDAO.update(statusBean);
		}
		catch (Exception e) {
			log.error("Could not save the MonitorWallRouterStatusTableBean", e);
		}
	}

	private class ChannelInput extends AbstractInput {
		private String friendlyName;

		public ChannelInput(ChannelBean channel) {
			super(MonitorWallEquipment.this, channel.getUUID());
			setLabel("");
			update(channel);
			setInternalPort(true);
		}

		private void update(ChannelBean channel) {
			// Unlike the channel table, the path is always prefixed, so an empty path leaves a
			// leading slash.
			friendlyName = channel.getPath() + '/' + channel.getFriendlyName();
		}

		public String getFriendlyName() {
			return friendlyName;
		}
	}

	private static String getOutputID(int outputNo) {
		return "OUT." + outputNo;
	}

	private class OutputImpl extends AbstractOutput {
		/**
		 * This output's entry in statusBean, holding the connected input ID and the monitor wall
		 * destination ID; it is what gets saved.
		 */
		private final MonitorWallRouterStatusTableBean.OutputStatus outputStatus;
		private ChannelInput connectedChannel;

		public OutputImpl(int outputNo, MonitorWallRouterStatusTableBean bean) {
			super(MonitorWallEquipment.this, getOutputID(outputNo));
			setLabel("");

			// Reusing an existing entry restores the previous assignment; otherwise a blank entry
			// is added to the shared bean. If the saved input ID names no current channel,
			// connectedChannel is null but the source-changed event is still propagated.
			MonitorWallRouterStatusTableBean.OutputStatus os = bean.getOutputStatus(getID());
			if (os != null) {
				outputStatus = os;
			}
			else {
				outputStatus = new MonitorWallRouterStatusTableBean.OutputStatus(getID());
				bean.addOutputStatus(outputStatus);
			}

			String inputID = outputStatus.getInputID();
			if (inputID != null) {
				connectedChannel = (ChannelInput) getInput(inputID);
				propagateSourceChangedEvent();
			}
		}

		@Override
		public boolean isAutoUpdateOutput() {
			return false;
		}

		public Input getConnectedChannel() {
			return connectedChannel;
		}

		public void setChannel(ChannelInput channel) {
			// Reference comparison: assigning the same channel again, or null to an unconnected
			// output, sends nothing and saves nothing.
			if (connectedChannel == channel) {
				return;
			}

			connectedChannel = channel;

			if (channel != null) {
				outputStatus.setInputID(channel.getID());
			}
			else {
				outputStatus.setInputID(null);
			}
			// The steps run in order: refresh the destination mapping, schedule a save, send the
			// JMX notification with the new input ID (null for a disconnect), then tell listeners
			// the source changed.
			updateMonitorWallDestinationId();
			configSaver.delayExecution();
			mbean.notifyCrosspointChange(outputStatus.getInputID(), getID());
			propagateSourceChangedEvent();
		}

		public String getFriendlyName() {
			return "Monitor Destination";
		}

		/**
		 * Asks level 0 of the KX router for this output's destination number and stores it in
		 * outputStatus; a missing router or level, or any exception, is logged and leaves the
		 * stored value unchanged, so setChannel carries on.
		 */
		public void updateMonitorWallDestinationId() {
			try {
				log.debug("Update monitorWallDestinationId for outputNo=" + getID());
				LogicalRouter kxRouter = LogicalRouterImpl.getKXRouter();
				if (kxRouter != null) {
					LogicalLevelImpl kxLevel = (LogicalLevelImpl) kxRouter.getLevel(0);
					if (kxLevel != null) {
						int monitorWallDestinationId = kxLevel.getPDestMapping(this);
						log.debug("monitorWallDestinationId=" + monitorWallDestinationId);
						outputStatus.setMonitorWallDestinationID(monitorWallDestinationId);
					}
					else {
						log.error("KX level not found.");
					}
				}
				else {
					log.error("KX Router not found.");
				}
			}
			catch (Exception e) {
				log.error("Unable to set the monitorWallDestinationId.", e);
			}
		}
	}

	private class NotificationHandler extends NotificationBroadcasterSupport implements MonitorWallEquipmentMBean {
		@Override
		public void notifyCrosspointChange(String channelUUID, String destinationID) {
			sendNotification(new ChannelAssignmentNotification(MonitorWallEquipmentMBean.MBEAN_NAME, channelUUID,
					destinationID));
		}

		@Override
		public void connect(String channelUUID, String destinationID) {
			OutputImpl output = (OutputImpl) getOutput(destinationID);
			if (output == null) {
				log.warn("Received request to connect channel '" + channelUUID + "' to destination '" + destinationID
						+ "' but the destination could not be found.");
				return;
			}

			ChannelInput channel = null;
			if (channelUUID != null) {
				channel = (ChannelInput) getInput(channelUUID);
				if (channel == null) {
					log.warn("Received request to connect channel '" + channelUUID + "' to destination '"
							+ destinationID + "' but the channel could not be found.");
					return;
				}
			}

			output.setChannel(channel);
		}

		@Override
		public String getChannelUUID(String destinationID) {
			OutputImpl output = (OutputImpl) getOutput(destinationID);
			if (output == null) {
				log.warn("Received request for channel @ destination '" + destinationID
						+ "' but the destination could not be found.");
				return null;
			}

			// Gives the connected channel's ID, or null when nothing is connected or the
			// destination is unknown.
			Input input = output.getConnectedChannel();
			if (output.getConnectedChannel() != null) {
				return input.getID();
			}
			return null;
		}

		@Override
		public void poke() {
		}
	}

	@Override
	public void connect(Input input, Output output) {
		((OutputImpl) output).setChannel((ChannelInput) input);
	}

	@Override
	public void connect(Input[] ins, Output[] outs) {
		// Pairs entries by index, so outs must be at least as long as ins.
		for (int x = 0; x < ins.length; x++) {
			connect(ins[x], outs[x]);
		}
	}

	@Override
	public void connect(Input[] ins, Output[] outs, String commandID) {
		connect(ins, outs);
	}

	@Override
	public Input getInputAtOutput(Output output) {
		return ((OutputImpl) output).getConnectedChannel();
	}

	@Override
	public Output[] getOutputsUsingInput(Input input) {
		// Several destinations may show the same channel, so every output is scanned and compared
		// with equals.
		List<Output> outs = new ArrayList<Output>(2);
		for (OutputImpl output : outputs.values()) {
			if (input.equals(output.getConnectedChannel())) {
				outs.add(output);
			}
		}
		return outs.toArray(new Output[outs.size()]);
	}

	@Override
	public EquipmentData getEquipmentData() {
		return new MonitorWallEquipmentData(outputs.size());
	}

	@Override
	public String getFriendlyName() {
		return "Monitor wall";
	}

	@Override
	public Input[] getInputsAssignableToOutput(Output output) {
		return getInputs();
	}

	@Override
	public Input getInput(String id) {
		return inputs.get(id);
	}

	@Override
	public Input[] getInputs() {
		return inputs.values().toArray(new Input[inputs.size()]);
	}

	@Override
	public Output getOutput(String id) {
		return outputs.get(id);
	}

	@Override
	public Output[] getOutputs() {
		return outputs.values().toArray(new Output[outputs.size()]);
	}

	@Override
	public Output[] getOutputsAcceptingInput(Input input) {
		return getOutputs();
	}

	@Override
	public void lock(Output output, String commandID, Calendar calendar) {
	}

	@Override
	public void unlock(Output output) {
	}

	@Override
	public void lock(Output[] outputs, String commandID, Calendar calendar) {
	}

	@Override
	public void unlock(Output[] outputs) {
	}
}
