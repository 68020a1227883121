/*
 * Chooses between the KXO02 and KXO24 implementations of runtime equipment, configurator equipment
 * and router utilities from a frame type string. All three methods apply the same test, so one
 * frame type always yields classes of one family.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;

public class KXORouterFactory {
	public static KXORouterRuntimeEquipment createdKXORouterRuntimeEquipment(String cardURI, String friendlyName,
	                                                                             PhysicalRouter physicalRouter,
	                                                                             PhysicalLevel physicalLevel, String frameType) {
		// Only the exact strings "5" and "7" select the KXO02 card; any other value, including an
		// empty string, gives a KXO24 card, and a null frameType throws NullPointerException.
		if (frameType.equals("5") || frameType.equals("7")) {
			return new KXO02RouterRuntimeEquipment(cardURI, friendlyName, physicalRouter, physicalLevel, frameType);
		}
		else {
			return new KXO24RouterRuntimeEquipment(cardURI, friendlyName, physicalRouter, physicalLevel, frameType);
		}
	}

	public static KXORouterConfiguratorEquipment createdKXORouterConfiguratorEquipment(String cardURI,
	                                                                                      String friendlyName,
	                                                                                      PhysicalRouterData physicalRouter,
	                                                                                      PhysicalLevelData physicalLevel,
	                                                                                      String frameType) {
		// Same frame type test as the runtime factory above, so both kinds of equipment agree on
		// the card family.
		if (frameType.equals("5") || frameType.equals("7")) {
			return new KXO02RouterConfiguratorEquipment(cardURI, friendlyName, physicalRouter, physicalLevel, frameType);
		}
		else {
			return new KXO24RouterConfiguratorEquipment(cardURI, friendlyName, physicalRouter, physicalLevel, frameType);
		}

	}

	/**
	 * Created once when the class loads, so every call to getKXORouterUtil for the same family
	 * returns the same shared instance.
	 */
	private static KXO02RouterUtil kxo02RouterUtil = new KXO02RouterUtil();
	private static KXO24RouterUtil kxo24RouterUtil = new KXO24RouterUtil();

	public static KXORouterUtil getKXORouterUtil(String frameType) {
		if (frameType.equals("5") || frameType.equals("7")) {
			return kxo02RouterUtil;
		}
		else {
			return kxo24RouterUtil;
		}
	}
}
