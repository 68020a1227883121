/*
 * Extends the router equipment factory with KX router cards, the KXI16, a channel table and a
 * monitor wall. createEquipment defers to the superclass first and builds one of these types only
 * when the superclass returns null. It reads the string parameters each type needs from the map.
 */
package com.briberia.adapters.agent.router;

import com.briberia.adapters.agent.router.monitorwall.ChannelTableEquipment;
import com.briberia.adapters.agent.router.monitorwall.MonitorWallEquipment;
import com.briberia.adapters.agent.routercard.equipment.KXI16Equipement;
import com.briberia.adapters.agent.routercard.equipment.KXORouterFactory;
import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.system.ICRouterRuntimeEquipmentFactory;
import com.briberia.icontrol.system.Equipment;

import java.util.Map;

public class KXRouterRuntimeEquipmentFactory extends ICRouterRuntimeEquipmentFactory {

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.system.ICRouterRuntimeEquipmentFactory#createEquipment(java.lang.String, java.util.Map)
	 */
	@Override
	public Equipment createEquipment(String type, Map parameters) {
		Equipment equipment = super.createEquipment(type, parameters);
		if(equipment != null) {
			return equipment;
		}
		// Both router card types share one path. The physicalRouterID parameter names a physical
		// level, and both its owning router and the level itself must exist; otherwise null is
		// returned instead of equipment.
		if("KXO24RouterCard".equals(type) || "KXO02RouterCard".equals(type)) {
			String cardURI = (String)parameters.get("kxID");
			String friendlyName = (String)parameters.get("friendlyName");
			String frameType = (String)parameters.get("frameModel");
			// get the physical router
			int physicalLevelID = Integer.parseInt((String)parameters.get("physicalRouterID"));
			PhysicalRouter physicalRouter = RouterManager.getInstance().getPhysicalLevelOwner(physicalLevelID);
			if(physicalRouter == null) {
				return null;
			}
			// get the physical level
			PhysicalLevel physicalLevel = (PhysicalLevel) physicalRouter.getLevel(physicalLevelID);
			if(physicalLevel == null) {
				return null;
			}
			return KXORouterFactory.createdKXORouterRuntimeEquipment(cardURI,  friendlyName,  physicalRouter, physicalLevel,  frameType);
		}
		// look for the KXI16 equipment
		if("KXI16".equals(type)) {
			String cardURI = (String)parameters.get("kxID");
			String friendlyName = (String)parameters.get("friendlyName");
			String frameType = (String)parameters.get("frameModel");
			return KXI16Equipement.createKXI16Equipement(cardURI, friendlyName, frameType);
		}
		if ("ChannelTable".equals(type) ){ 
			return new ChannelTableEquipment(); 			
		}
		
		// look for the Monitor Wall equipment
		if("MonitorWall".equals(type)) {
			// Example: nbOutput "16" gives a MonitorWallEquipment constructed with 16. A missing
			// value throws NumberFormatException.
			int nbOutputs = Integer.parseInt((String)parameters.get("nbOutput")) ;	
			return new MonitorWallEquipment( nbOutputs);
			}

		// Unknown types yield null, the same result as a router card whose router or level is not
		// found.
		return null;
	}

}
