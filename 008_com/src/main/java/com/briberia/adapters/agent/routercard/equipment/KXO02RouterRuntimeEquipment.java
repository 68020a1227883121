/*
 * Runtime counterpart of the KXO02 configurator equipment, built from a PhysicalRouter and
 * PhysicalLevel. It repeats the same checks: the decoded slot must equal the level frame ID, and
 * the level must be 16 sources by 2 destinations, otherwise a RuntimeException is thrown after
 * construction. All inputs become internal ports. Every input may reach every output.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.monako.data.spi.local.LocalURIDecoder;

public class KXO02RouterRuntimeEquipment extends KXORouterRuntimeEquipment implements KXORouterEquipment {

	protected KXO02RouterRuntimeEquipment(
			String cardURI,
			String friendlyName,
			PhysicalRouter physicalRouter,
			PhysicalLevel physicalLevel,
			String frameType
	) {
		super("KXO02RouterCard", cardURI, friendlyName, physicalRouter, physicalLevel, frameType);
		
		if (LocalURIDecoder.getInstance().decodeSlotNumber(cardURI).intValue() != physicalLevel.getFrameId()) {
			throw new RuntimeException("KXO02RouterRuntimeEquipment logicalSlotID and PhysicalLevelData frameID should match. " + LocalURIDecoder.getInstance().decodeSlotNumber(cardURI) + "!=" + physicalLevel.getFrameId());
		}
		// Here the sizes come straight from PhysicalLevel rather than from a frame type.
		if (physicalLevel.getNumberOfSources() != 16 || physicalLevel.getNumberOfDestinations() != 2) {
			throw new RuntimeException("KXO02RouterRuntimeEquipment should be 16x2 and is now a " 
					+ physicalLevel.getNumberOfSources() + "x" 
					+ physicalLevel.getNumberOfDestinations());
		}
		
		for (Input input: inputs) {
			AbstractInput in = (AbstractInput) input;
			in.setInternalPort(true);
		}
	}
	
	@Override
	public Input[] getInputsAssignableToOutput(Output output) {
		// Returns the stored arrays themselves, giving full crossbar routing.
		return inputs;
	}

	@Override
	public Output[] getOutputsAcceptingInput(Input input) {
		return outputs;
	}

}
