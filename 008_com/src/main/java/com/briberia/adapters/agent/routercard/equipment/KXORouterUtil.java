/*
 * Builds a logical router with one level from a router configuration's input and output port
 * mappings, resolving each mapped port against the supplied input cards and router cards. Ports
 * that cannot be resolved are logged and left as null entries, while labels, sizes and equipment
 * UUIDs come straight from the mapping counts and the card list. Connection logic between cards is
 * left abstract for the card-family subclasses handed out by KXORouterFactory.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.monako.data.bean.router.InternalRouterConfigBean;
import com.briberia.monako.data.bean.router.PortMapping;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class KXORouterUtil {

	private static final Log log = LogFactory.getLog(KXORouterUtil.class);
	

	/**
	 * Protected so that only subclasses create instances.
	 */
	protected KXORouterUtil() {
	}

	public static LogicalRouterData mapLogicalRouterPorts(String routerName, String levelName,
	                                                      List<KXI16Equipement> inputCards,
	                                                      List<KXORouterEquipment> routerCards,
	                                                      InternalRouterConfigBean internalRouterConfig) {

		Collection<PortMapping> inputMappings = internalRouterConfig.getInputPortMappings();
		Collection<PortMapping> outputMappings = internalRouterConfig.getOutputPortMappings();

		// Source and destination counts equal the number of mappings, so labels run "1" to n;
		// three inputs give "1", "2", "3".
		int nbSources = inputMappings.size();
		int nbDests = outputMappings.size();
		String[] sourceLabels = new String[nbSources];
		String[] destLabels = new String[nbDests];

		for (int i = 0; i < nbSources; i++) {
			sourceLabels[i] = Integer.toString(i + 1);
		}
		for (int i = 0; i < nbDests; i++) {
			destLabels[i] = Integer.toString(i + 1);
		}

		PhysicalPortData[] sourceMaps = new PhysicalPortData[nbSources];
		for (PortMapping inputMapping : inputMappings) {
			// The port URI is split at its last slash: "x/y/in4" gives card URI "x/y" and port ID
			// "in4". A URI without a slash makes substring(0, -1) throw.
			String portURI = inputMapping.getPortURI();
			int index = portURI.lastIndexOf('/');
			String cardURI = portURI.substring(0, index);
			String inputID = portURI.substring(index + 1);

			// Input cards are matched on their UUID, whereas outputs below are matched on getUri.
			KXI16Equipement kxi = getEquipmentForUUID(inputCards, cardURI);
			if (kxi == null || kxi.getInput(inputID) == null) {
				log.warn("Input '" + portURI + "' was not found in any input card.");
				continue;
			}

			PhysicalPortData portData = new PhysicalPortData(cardURI, inputID);
			// getPortNo is used as a zero-based slot; numbers at or above the mapping count are
			// dropped without a warning, and a repeated number keeps the last mapping.
			if (inputMapping.getPortNo() < sourceMaps.length) {
				sourceMaps[inputMapping.getPortNo()] = portData;
			}
		}

		PhysicalPortData[] destMaps = new PhysicalPortData[nbDests];
		for (PortMapping outputMapping : outputMappings) {
			String portURI = outputMapping.getPortURI();
			int index = portURI.lastIndexOf('/');
			String cardURI = portURI.substring(0, index);
			String outputID = portURI.substring(index + 1);

			Equipment routerCard = getEquipmentForCardURI(routerCards, cardURI);
			if (routerCard == null || routerCard.getOutput(outputID) == null) {
				log.warn("Output '" + portURI + "' was not found in any router card.");
				continue;
			}

			// Unlike inputs, the destination stores the router card's UUID rather than the card
			// URI taken from the port.
			PhysicalPortData portData = new PhysicalPortData(routerCard.getUUID(), outputID);
			if (outputMapping.getPortNo() < destMaps.length) {
				destMaps[outputMapping.getPortNo()] = portData;
			}
		}

		// UUIDs keep the order of routerCards.
		String[] equipmentUUIDs = new String[routerCards.size()];
		int i = 0;
		for (Iterator<KXORouterEquipment> routerCardsIter = routerCards.iterator(); routerCardsIter.hasNext(); ) {
			KXORouterEquipment routerCard = routerCardsIter.next();
			equipmentUUIDs[i] = routerCard.getUUID();
			i++;
		}

		LogicalRouterData logicalRouter = new LogicalRouterData(routerName, nbSources, nbDests,
		                                                        internalRouterConfig.getMatrixID(), false, true, false,
		                                                        true);
		// Both the router and its level are flagged new before the level is added.
		logicalRouter.setNew(true);
		LogicalLevelData logicalLevel = new LogicalLevelData(levelName, internalRouterConfig.getFrameID(), sourceLabels,
		                                                     destLabels, sourceMaps, destMaps, equipmentUUIDs, false,
		                                                     false);
		logicalLevel.setNew(true);
		logicalRouter.addLevel(logicalLevel);
		return logicalRouter;
	}

	/**
	 * Linear scan returning the first match, or null when none matches.
	 */
	private static <T extends Equipment> T getEquipmentForUUID(List<T> equipments, String uuid) {
		for (T equipment : equipments) {
			if (equipment.getUUID().equals(uuid)) {
				return equipment;
			}
		}
		return null;
	}

	/**
	 * Same scan as above but compared on getUri; first match or null.
	 */
	private static KXORouterEquipment getEquipmentForCardURI(List<KXORouterEquipment> equipments, String cardURI) {
		for (KXORouterEquipment equipment : equipments) {
			if (equipment.getUri().equals(cardURI)) {
				return equipment;
			}
		}
		return null;
	}

	/**
	 * Card-family specific connection building, supplied by the subclasses.
	 */
	public abstract List<Connection> createConnections(KXI16Equipement kxi16Equipment,
	                                                   KXORouterConfiguratorEquipment sourceRouterCard);

	public abstract List<Connection> createConnections(KXORouterConfiguratorEquipment sourceRouterCard,
	                                                   KXORouterConfiguratorEquipment destinationRouterCard);

	public abstract List<Connection> getConnectionsToLaneInput(KXORouterConfiguratorEquipment mainRouterCard);

	public abstract List<Connection> getConnectionsFromLaneOutput(KXORouterConfiguratorEquipment equipment);

	public abstract <T extends KXORouterEquipment> T getRouterCardConnectedToLaneInput(final T routerCard);

	public abstract <T extends KXORouterEquipment> T getRouterCardConnectedToLaneOutput(final T routerCard);
}
