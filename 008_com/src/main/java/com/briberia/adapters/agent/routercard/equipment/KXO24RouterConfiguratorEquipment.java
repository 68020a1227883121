/*
 * Configures a KXO24 router card with 120 sources and 48 destinations. Inputs 0–95 are ordinary
 * sources and inputs 96–119 are lane link inputs. Outputs 0–23 are ordinary destinations and
 * outputs 24–47 are lane link outputs. The constructor checks that the slot equals the frame ID
 * and that the size is 120x48, then marks all inputs and the lane outputs internal. The routing
 * queries allow each lane input to reach only its matching ordinary output among 0–23.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelConfiguratorEquipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.icontrol.system.impl.AbstractOutput;
import com.briberia.monako.data.spi.local.LocalURIDecoder;

public class KXO24RouterConfiguratorEquipment extends KXORouterConfiguratorEquipment implements KXORouterEquipment, KXEquipment {

	protected KXO24RouterConfiguratorEquipment(
			String cardURI,
			String friendlyName,
			PhysicalRouterData physicalRouter,
			PhysicalLevelData physicalLevel,
			String frameType
	) {
		super("KXO24RouterCard", cardURI, friendlyName, physicalRouter, physicalLevel, frameType);

		// Both checks run after the superclass constructor and throw a RuntimeException on
		// mismatch.
		if (LocalURIDecoder.getInstance().decodeSlotNumber(cardURI).intValue() != physicalLevel.getFrameId()) {
			throw new RuntimeException("KXO24RouterConfiguratorEquipment logicalSlotID and PhysicalLevelData frameID should match. " + LocalURIDecoder.getInstance().decodeSlotNumber(cardURI) + "!=" + physicalLevel.getFrameId());
		}
		if (physicalLevel.getFrameType().getNumberOfSources() != 120 || physicalLevel.getFrameType().getNumberOfDestinations() != 48) {
			throw new RuntimeException("KXO24RouterConfiguratorEquipment should be 120x48 and is now a " + physicalLevel.getFrameType().getNumberOfSources() + "x" + physicalLevel.getFrameType().getNumberOfDestinations());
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
		final PhysicalRouterLevelConfiguratorEquipment.OutputImpl out = (PhysicalRouterLevelConfiguratorEquipment.OutputImpl) output;
		// Ordinary output 5 takes inputs 0–95 plus lane input 101, a 97-element array. Lane
		// outputs 24 and above accept every input.
		if (out.getOutputNo() < 24) {
			Input[] inputs = new Input[96 + 1];
			System.arraycopy(this.inputs, 0, inputs, 0, 96);
			int laneLinkInNo = out.getOutputNo();
			inputs[96] = this.inputs[96 + laneLinkInNo]; // Logical KXN.SDI
			return inputs;
		}
		return this.inputs;
	}

	@Override
	public Output[] getOutputsAcceptingInput(Input input) {
		final PhysicalRouterLevelConfiguratorEquipment.InputImpl in = (PhysicalRouterLevelConfiguratorEquipment.InputImpl) input;
		// Ordinary sources 0–95 reach all 48 outputs, using the stored array.
		if (in.getInputNo() < 96) {
			return this.outputs;
		}
		// else if KXN.SDI
		Output[] outputs = new Output[25];
		int laneLinkOutNo = in.getInputNo() - 96;
		// Lane input 101 gives output 5 in position 0, followed by outputs 0–23. Output 5
		// therefore appears twice among the 25 entries, and lane outputs are absent.
		outputs[0] = this.outputs[laneLinkOutNo]; // Logical KXN.SDI => used by specific LaneLink
		System.arraycopy(this.outputs, 0, outputs, 1, 24); // used by tied inputs
		return outputs;
	}
}
