/*
 * Configures a KXO02 router card as router-level equipment of type "KXO02RouterCard". After the
 * superclass is built, the constructor checks that the slot number decoded from the card URI
 * equals the level's frame ID, and that the frame type has 16 sources and 2 destinations. It
 * throws RuntimeException if either check fails. It then marks every input as internal. Both
 * routing queries return the full port arrays, so any input may go to any output.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.monako.data.spi.local.LocalURIDecoder;

public class KXO02RouterConfiguratorEquipment extends KXORouterConfiguratorEquipment implements KXORouterEquipment, KXEquipment {

	protected KXO02RouterConfiguratorEquipment(
			String cardURI,
			String friendlyName,
			PhysicalRouterData physicalRouter,
			PhysicalLevelData physicalLevel,
			String frameType
	) {
		super("KXO02RouterCard", cardURI, friendlyName, physicalRouter, physicalLevel, frameType);

		// The card's logical slot must equal the level's frame ID. For example, slot 3 needs frame
		// ID 3.
		if (LocalURIDecoder.getInstance().decodeSlotNumber(cardURI).intValue() != physicalLevel.getFrameId()) {
			throw new RuntimeException("KXO02RouterConfiguratorEquipment logicalSlotID and PhysicalLevelData frameID should match. " + LocalURIDecoder.getInstance().decodeSlotNumber(cardURI) + "!=" + physicalLevel.getFrameId());
		}
		if (physicalLevel.getFrameType().getNumberOfSources() != 16 || physicalLevel.getFrameType().getNumberOfDestinations() != 2) {
			throw new RuntimeException("KXO02RouterConfiguratorEquipment should be 16x2 and is now a " + physicalLevel.getFrameType().getNumberOfSources() + "x" + physicalLevel.getFrameType().getNumberOfDestinations());
		}
		
		// Only inputs are marked internal; the two outputs keep their default.
		for (Input input: inputs) {
			AbstractInput in = (AbstractInput) input;
			in.setInternalPort(true);
		}
	}

	@Override
	public Input[] getInputsAssignableToOutput(Output output) {
		// The stored array itself is returned, not a copy.
		return inputs;
	}

	@Override
	public Output[] getOutputsAcceptingInput(Input input) {
		return outputs;
	}

}
