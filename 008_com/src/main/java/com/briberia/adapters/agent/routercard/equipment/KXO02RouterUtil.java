/*
 * Builds connections from a KXI16 card's outputs to a KXO02 router card's source inputs when both
 * cards share the same KX ID. The router-to-router and lane-link methods return empty lists or
 * null.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.adapters.agent.routercard.driver.KXRouterCardDriver;
import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

import java.util.ArrayList;
import java.util.List;

public class KXO02RouterUtil extends KXORouterUtil {

	protected KXO02RouterUtil() {
	}

	@Override
	public List<Connection> createConnections(KXI16Equipement kxi, KXORouterConfiguratorEquipment kxo02Router) {
		// Each output of the KXI16 feeds one input of the KXO02 (and not the other way around)
		List<Connection> connections = new ArrayList<Connection>(16);
		// If the KX IDs differ, the result is an empty list.
		if(!kxi.getKxID().equals(kxo02Router.getKxID())) {
			// we only support internal connections
			return connections;
		}
		Output[] kxiOutputs = kxi.getOutputs();
		// Only KXI16 outputs 0 to 15 are used, one per loop step. The router source number is
		// derived by the driver from the KXI16 slot and the loop index.
		for(int kxiInputNo = 0; kxiInputNo < 16; ++kxiInputNo) {
			Output kxiOut = kxiOutputs[kxiInputNo];
			int routerInputNo = KXRouterCardDriver.getSourceNo(kxi.getLogicalSlotNumber(), kxiInputNo);
			Input routerIn = kxo02Router.getInput(KXORouterEquipmentData.getInputID(routerInputNo));
			// Pairs that are already connected are skipped, so a repeated call returns only the
			// missing links.
			if(!kxiOut.isConnectedTo(routerIn)) {
				connections.add(new Connection(kxiOut, routerIn, true));
			}
		}
		return connections;
	}

	@Override
	public List<Connection> createConnections(KXORouterConfiguratorEquipment source, KXORouterConfiguratorEquipment destination) {
		return new ArrayList<Connection>(0);
	}

	@Override
	public List<Connection> getConnectionsToLaneInput(KXORouterConfiguratorEquipment routerCard) {
		return new ArrayList<Connection>(0);
	}

	@Override
	public List<Connection> getConnectionsFromLaneOutput(KXORouterConfiguratorEquipment routerCard) {
		return new ArrayList<Connection>(0);
	}

	@Override
	public <T extends KXORouterEquipment> T getRouterCardConnectedToLaneInput(T routerCard) {
		return null;
	}

	@Override
	public <T extends KXORouterEquipment> T getRouterCardConnectedToLaneOutput(T routerCard) {
		return null;
	}
}
