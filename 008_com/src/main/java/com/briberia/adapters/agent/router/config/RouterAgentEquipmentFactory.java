/*
 * Extends the inherited equipment factory with router-agent types. A non-null result from the
 * parent always wins. Otherwise the type string selects a KXO router card, a KXI16 input card, a
 * channel table or a monitor wall. Unknown types, and router cards whose physical router or level
 * is missing, return null. Numeric parameters arrive as strings and go through Integer.parseInt,
 * so a missing or non-numeric value throws.
 */
package com.briberia.adapters.agent.router.config;

import com.briberia.adapters.agent.router.monitorwall.ChannelTableEquipment;
import com.briberia.adapters.agent.router.monitorwall.MonitorWallEquipment;
import com.briberia.adapters.agent.routercard.equipment.KXI16Equipement;
import com.briberia.adapters.agent.routercard.equipment.KXORouterFactory;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.system.ICRouterConfiguratorEquipmentFactory;
import com.briberia.icontrol.system.Equipment;

import java.io.Serializable;
import java.util.Map;

public class RouterAgentEquipmentFactory extends ICRouterConfiguratorEquipmentFactory implements Serializable {
	 
	private static final long serialVersionUID = -6503955416208672642L;
	
	@Override
	public Equipment createEquipment(String type, Map parameters) {
		Equipment equipment = super.createEquipment(type, parameters);
		if(equipment != null) {
			return equipment;
		}
		if("KXO24RouterCard".equals(type) || "KXO02RouterCard".equals(type)) {
			String cardURI = (String)parameters.get("kxID");
			String friendlyName = (String)parameters.get("friendlyName");
			String frameType = (String)parameters.get("frameModel");
			// This one value selects both the physical router and the level within it. For
			// example, "5" looks up router 5, then level 5 of that router.
			int physicalLevelID = Integer.parseInt((String) parameters.get("physicalRouterID"));
			
			RouterManagerData routerManagerData = getRouterManagerData();
			PhysicalRouterData physicalRouter = routerManagerData.getPhysicalRouter(physicalLevelID);
			if(physicalRouter == null) {
				return null;
			}
			PhysicalLevelData physicalLevel = physicalRouter.getLevel(physicalLevelID);
			if(physicalLevel == null) {
				return null;
			}
			// Unlike the internal router handler, the frame model parameter is passed here in
			// place of a model id.
			return KXORouterFactory.createdKXORouterConfiguratorEquipment(cardURI, friendlyName, physicalRouter, physicalLevel, frameType);
		}
		else if("KXI16".equals(type)) {
			String cardURI = (String)parameters.get("kxID");
			String friendlyName = (String)parameters.get("friendlyName");
			String frameType = (String)parameters.get("frameModel");
			return KXI16Equipement.createKXI16Equipement(cardURI, friendlyName, frameType);
		} else if("ChannelTable".equals(type)) {
			return new ChannelTableEquipment();
		}else if("MonitorWall".equals(type)) {
			// "nbOutput" must be present and numeric, otherwise parsing throws.
			int nbOutputs = Integer.parseInt((String)parameters.get("nbOutput"));
			return new MonitorWallEquipment(nbOutputs);
		}
		return null;
	}
	
	@Override
	protected RouterManagerData getRouterManagerData() {
		// Overridden to make the inherited method accessible in this package
		return super.getRouterManagerData();
	}
}
