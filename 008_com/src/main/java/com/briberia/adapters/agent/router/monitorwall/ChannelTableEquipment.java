/*
 * Presents every channel as a fixed one-to-one route: each channel bean yields an input and an
 * output that both use its UUID as ID. The constructor loads all channels from the DAO, and the
 * add, update, remove and clear methods keep both maps in step. Routing queries always pair an
 * input with the output of the same ID, connect only checks that pairing, and lock and unlock do
 * nothing.
 */
package com.briberia.adapters.agent.router.monitorwall;

import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.NotReachableException;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.icontrol.system.impl.AbstractEquipment;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.icontrol.system.impl.AbstractOutput;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ChannelTableEquipment
	extends AbstractEquipment
{
	public static final String UUID = "ChannelTableEquipement";

	/**
	 * Both maps are keyed by channel UUID and hold the same keys as long as channels change only
	 * through the methods below.
	 */
	private final Map<String, ChannelInput> inputs = new HashMap<String, ChannelInput>(96);
	private final Map<String, ChannelOutput> outputs = new HashMap<String, ChannelOutput>(96);

	public ChannelTableEquipment()
	{
		super(UUID);
		BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
		List<ChannelBean> channels = dao.getAllBeans();

		for (ChannelBean channel : channels)
		{
			addChannel(channel);
		}

		setEnabled(true);
	}

	public void dispose()
	{
	}

	public void addChannel(ChannelBean channel)
	{
		String channelUUID = channel.getUUID();
		// Existing entries are kept, so adding a channel twice does not replace its ports;
		// updateChannel refreshes them instead.
		if (!inputs.containsKey(channelUUID))
		{
			inputs.put(channelUUID, new ChannelInput(channel));
		}

		if (!outputs.containsKey(channelUUID))
		{
			outputs.put(channelUUID, new ChannelOutput(channel));
		}
	}

	public void updateChannel(ChannelBean channel)
	{
		// The channel must already have been added: for an unknown UUID get returns null and the
		// call throws NullPointerException.
		inputs.get(channel.getUUID()).update(channel);
		outputs.get(channel.getUUID()).update(channel);
	}

	public void removeChannel(String uuid)
	{
		inputs.remove(uuid);
		outputs.remove(uuid);
	}

	public void clearChannels()
	{
		inputs.clear();
		outputs.clear();
	}

	private class ChannelInput
		extends AbstractInput
	{
		private String friendlyName;

		public ChannelInput(ChannelBean channel)
		{
			super(ChannelTableEquipment.this, channel.getUUID());
			update(channel);
		}

		private void update(ChannelBean channel)
		{
			// chop drops the last character, so a path of "/" or any single character counts as
			// blank and the name alone is used, while path "/news" gives "/news/CH1" for channel
			// CH1. A null path also takes the else branch.
			if (StringUtils.isNotBlank(StringUtils.chop(channel.getPath())))
			{
				friendlyName = channel.getPath() + '/' + channel.getFriendlyName();
			}
			else
			{
				friendlyName = channel.getFriendlyName();
			}
			// The label is the plain channel name, while getFriendlyName returns the
			// path-qualified one.
			setLabel(channel.getFriendlyName());
		}

		public String getFriendlyName()
		{
			return friendlyName;
		}
	}

	private class ChannelOutput
		extends AbstractOutput
	{
		private String friendlyName;

		public ChannelOutput(ChannelBean channel)
		{
			super(ChannelTableEquipment.this, channel.getUUID());
			// Outputs get an empty label and are marked internal, unlike the inputs.
			setLabel("");
			setInternalPort(true);
			update(channel);
		}

		private void update(ChannelBean channel)
		{
			if (StringUtils.isNotBlank(StringUtils.chop(channel.getPath())))
			{
				friendlyName = channel.getPath() + '/' + channel.getFriendlyName();
			}
			else
			{
				friendlyName = channel.getFriendlyName();
			}
		}

		public String getFriendlyName()
		{
			return friendlyName;
		}
	}

	public Input getInputAtOutput(Output output)
	{
		// The cast requires an output made by this equipment; its ID is the channel UUID, which is
		// also the matching input's key.
		ChannelOutput out = (ChannelOutput) output;
		return getInput(out.getID());
	}

	public Output[] getOutputsUsingInput(Input input)
	{
		ChannelInput in = (ChannelInput) input;
		return new Output[] { getOutput(in.getID()) };
	}

	public Input[] getInputsAssignableToOutput(Output output)
	{
		return new Input[] { getInputAtOutput(output) };
	}

	public Output[] getOutputsAcceptingInput(Input input)
	{
		return getOutputsUsingInput(input);
	}

	public void connect(Input input, Output output)
		throws NotReachableException
	{
		ChannelOutput out = (ChannelOutput) output;
		ChannelInput in = (ChannelInput) input;

		// Any input other than the one sharing the output's ID is unreachable; a matching pair
		// needs no action since the route is fixed.
		if (!in.getID().equals(out.getID()))
		{
			throw new NotReachableException();
		}
	}

	public void connect(Input[] inputs, Output[] outputs)
		throws NotReachableException
	{
		// Pairs entries by index: outputs must be at least as long as inputs or an
		// ArrayIndexOutOfBoundsException is thrown, and the first unreachable pair ends the loop.
		for (int x = 0; x < inputs.length; x++)
			connect(inputs[x], outputs[x]);
	}

	public void connect(Input[] inputs, Output[] outputs, String commandID)
		throws NotReachableException
	{
		connect(inputs, outputs);
	}

	public void lock(Output output, String commandID, Calendar calendar)
	{
	}

	public void unlock(Output output)
	{
	}

	public void lock(Output[] outputs, String commandID, Calendar calendar)
	{
	}

	public void unlock(Output[] outputs)
	{
	}

	public EquipmentData getEquipmentData()
	{
		return new ChannelTableEquipementData();
	}

	public Input getInput(String id)
	{
		return inputs.get(id);
	}

	public Input[] getInputs()
	{
		return inputs.values().toArray(new Input[inputs.size()]);
	}

	public Output getOutput(String id)
	{
		return outputs.get(id);
	}

	public Output[] getOutputs()
	{
		return outputs.values().toArray(new Output[outputs.size()]);
	}

	public String getFriendlyName()
	{
		return "Channel/Source";
	}
}
