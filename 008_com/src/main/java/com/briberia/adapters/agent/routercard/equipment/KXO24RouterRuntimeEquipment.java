/*
 * Runtime counterpart of the KXO24 configurator equipment, built from a PhysicalRouter and
 * PhysicalLevel. It checks that the decoded slot matches the level frame ID and that the level is
 * 120 sources by 48 destinations, throwing a RuntimeException otherwise. It then marks every input
 * and lane outputs 24–47 as internal ports. Ordinary sources 0–95 can reach every output. Lane
 * input 96+n can reach only ordinary output n and the ordinary outputs 0–23.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelRuntimeEquipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.icontrol.system.impl.AbstractOutput;
import com.briberia.monako.data.spi.local.LocalURIDecoder;

public class KXO24RouterRuntimeEquipment extends KXORouterRuntimeEquipment implements KXORouterEquipment {

	protected KXO24RouterRuntimeEquipment(
			String cardURI,
			String friendlyName,
			PhysicalRouter physicalRouter,
			PhysicalLevel physicalLevel,
			String frameType
	    ){
		super("KXO24RouterCard", cardURI, friendlyName, physicalRouter, physicalLevel, frameType);
		
		if (LocalURIDecoder.getInstance().decodeSlotNumber(cardURI).intValue() != physicalLevel.getFrameId()) {
			throw new RuntimeException("KXO24RouterRuntimeEquipment logicalSlotID and PhysicalLevelData frameID should match. " + LocalURIDecoder.getInstance().decodeSlotNumber(cardURI) + "!=" + physicalLevel.getFrameId());
		}
		// Sizes are read directly from PhysicalLevel.
		if (physicalLevel.getNumberOfSources() != 120 || physicalLevel.getNumberOfDestinations() != 48) {
			throw new RuntimeException("KXO24RouterRuntimeEquipment should be 120x48 and is now a " 
					+ physicalLevel.getNumberOfSources() + "x" 
					+ physicalLevel.getNumberOfDestinations());
		}
		
		// use all inputs as internal ports (including LaneLinks's inputs)
		for (Input input: inputs) {
			AbstractInput in = (AbstractInput) input;
			in.setInternalPort(true);
		}
		// use LaneLinks's output as internal ports
		for (int x = 24; x < outputs.length; x++) {
			AbstractOutput out = (AbstractOutput) outputs[x];
			out.setInternalPort(true);
		}
	}
	
	@Override
	public Input[] getInputsAssignableToOutput(Output output) {
		final PhysicalRouterLevelRuntimeEquipment.OutputImpl out = (PhysicalRouterLevelRuntimeEquipment.OutputImpl) output;
		// For ordinary output n below 24, the result is inputs 0–95 plus lane input 96+n. For
		// example, output 2 gets input 98 at index 96.
		if (out.getOutputNo() < 24) {
			Input[] inputs = new Input[96 + 1];
			System.arraycopy(this.inputs, 0, inputs, 0, 96);
			int laneLinkInNo = out.getOutputNo();
			inputs[96] = this.inputs[96 + laneLinkInNo]; // Logical KXN.SDI
			return inputs;
		}
		// Lane outputs return the stored array of all 120 inputs.
		return this.inputs;
	}

	@Override
	public Output[] getOutputsAcceptingInput(Input input) {
		final PhysicalRouterLevelRuntimeEquipment.InputImpl in = (PhysicalRouterLevelRuntimeEquipment.InputImpl) input;
		if (in.getInputNo() < 96) {
			return this.outputs;
		}
		// else if KXN.SDI
		Output[] outputs = new Output[25];
		// For example, input 110 gives lane number 14, so output 14 comes first, then copies of
		// outputs 0–23.
		int laneLinkOutNo = in.getInputNo() - 96;
		outputs[0] = this.outputs[laneLinkOutNo]; // Logical KXN.SDI => used by specific LaneLink
		System.arraycopy(this.outputs, 0, outputs, 1, 24); // used by tied inputs
		return outputs;
	}
}
