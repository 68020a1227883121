/*
 * Computes connections around KXO24 router cards. It links KXI16 outputs to router source inputs
 * when both cards share a KX ID and a frame. It chains the lane outputs of one router card to the
 * lane inputs of another. It also collects existing lane connections and finds the neighbouring
 * router card through the first lane port. Lane ports are inputs 96–119 and outputs 24–47,
 * matching the indices used by the KXO24 equipment classes.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.adapters.agent.routercard.driver.KXRouterCardDriver;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

import java.util.ArrayList;
import java.util.List;

public class KXO24RouterUtil extends KXORouterUtil {

	protected KXO24RouterUtil() {
	}

	@Override
	public List<Connection> createConnections(KXI16Equipement kxi, KXORouterConfiguratorEquipment kxo24Router) {
		// Each KXI16 input feeds one input of the KXO24 through one of its outputs (and not the other way around)
		List<Connection> connections = new ArrayList<Connection>(16);
		// Cards with a different KX ID or a different frame ID give an empty list.
		if(!kxi.getKxID().equals(kxo24Router.getKxID())) {
			// we only support internal connections
			return connections;
		}
		if (!kxi.getFrameID().equals(kxo24Router.getFrameID())) {
			return connections;
		}
		Output[] kxiOutputs = kxi.getOutputs();
		// router cards in slots 2 and 18 use output offset 0, others use offset 1
		int kxiOutputOffset;
		// Slots 2 and 18 take the even KXI16 outputs (0, 2, …, 30); all other slots take the odd
		// ones (1, 3, …, 31).
		if (kxo24Router.getLogicalSlotNumber() == 2 || kxo24Router.getLogicalSlotNumber() == 18) {
			kxiOutputOffset = 0;
		} else {
			kxiOutputOffset = 1;
		}
		for(int kxiInputNo = 0; kxiInputNo < 16; ++kxiInputNo) {
			// For example, input 7 with offset 1 uses output 15. The KXI16 must have two outputs
			// per input (32 outputs), or index 31 is out of range.
			Output kxiOut = kxiOutputs[(kxiInputNo * 2) + kxiOutputOffset]; // two KXI16 outputs per input
			int routerInputNo = KXRouterCardDriver.getSourceNo(kxi.getLogicalSlotNumber(), kxiInputNo);
			Input routerIn = kxo24Router.getInput(KXORouterEquipmentData.getInputID(routerInputNo));
			// Existing connections are skipped, so only missing links are returned.
			if(!kxiOut.isConnectedTo(routerIn)) {
				connections.add(new Connection(kxiOut, routerIn, true));
			}
		}
		return connections;
	}

	@Override
	public List<Connection> createConnections(KXORouterConfiguratorEquipment source, KXORouterConfiguratorEquipment destination) {
		List<Connection> connections = new ArrayList<Connection>(24);
		// compute input/output position in the KXO* tree
		Output[] outputs = source.getOutputs();
		Input[] inputs = destination.getInputs();
		for (int out = 0; out < 24; out++) {
			// Source lane output 24+n feeds destination lane input 96+n. No existing-connection
			// check is made here, so every one of the 24 pairs is returned.
			Output output = outputs[24 + out]; // KXN.SDI output offset
			Input input = inputs[96 + out]; // KXN.SDI input offset
			connections.add(new Connection(output, input, true));
		}
		return connections;
	}

	@Override
	public List<Connection> getConnectionsToLaneInput(KXORouterConfiguratorEquipment routerCard) {
		List<Connection> connections = new ArrayList<Connection>(24);
		Input[] inputs = routerCard.getInputs();
		// Every connection on lane inputs 96–119 is gathered, so the list may grow past its
		// initial capacity of 24.
		for (int in = 96; in < 120; in++) {
			for (Connection con: inputs[in].getConnections()) {
				connections.add(con);
			}
		}
		return connections;
	}

	@Override
	public List<Connection> getConnectionsFromLaneOutput(KXORouterConfiguratorEquipment routerCard) {
		List<Connection> connections = new ArrayList<Connection>(24);
		Output[] outputs = routerCard.getOutputs();
		// The same gathering as above is done on lane outputs 24–47.
		for (int out = 24; out < 48; out++) {
			for (Connection con: outputs[out].getConnections()) {
				connections.add(con);
			}
		}
		return connections;
	}

	@Override
	public <T extends KXORouterEquipment> T getRouterCardConnectedToLaneInput(T routerCard) {
		Input[] inputs = routerCard.getInputs();
		// Only the first lane input is inspected. The result is the first connected equipment that
		// is a KXORouterEquipment, or null. The cast to T is unchecked.
		Input firstLaneInput = inputs[96];
		Output[] outputs = firstLaneInput.getConnectedOutputs();
		for (Output output: outputs) {
			if (output.getEquipment() instanceof KXORouterEquipment) {
				return (T) output.getEquipment();
			}
		}
		return null;
	}

	@Override
	public <T extends KXORouterEquipment> T getRouterCardConnectedToLaneOutput(T routerCard) {
		Output[] outputs = routerCard.getOutputs();
		// Mirrors the lane-input lookup: only output 24 is inspected, and the result is null when
		// no router card is connected there.
		Output firstLaneOutput = outputs[24];
		Input[] inputs = firstLaneOutput.getConnectedInputs();
		for (Input input: inputs) {
			if (input.getEquipment() instanceof KXORouterEquipment) {
				return (T) input.getEquipment();
			}
		}
		return null;
	}
	
	public static String getLaneLinkInputID(int inputNo) {
		// Lane number n maps to router input 96+n, so lane 0 is input 96.
		return PhysicalRouterLevelEquipmentData.getInputID(96 + inputNo);
	}
}
