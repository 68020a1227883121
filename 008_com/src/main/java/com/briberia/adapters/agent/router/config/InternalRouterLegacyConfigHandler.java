/*
 * Adds a frame's internal router to a RouterManagerData and a SystemGraphData.
 * updateConfigWithInternalRouter creates one physical router and gives it a level per router card
 * of type "32". It also adds equipment for each card of type "16", and connects every router card
 * to every input card in the system graph. Finally it builds a logical router from the stored
 * internal router config bean. Any existing logical router with the same id is moved to a free id.
 * Afterwards routerID and levelID hold that bean's matrix and frame ids, or stay 0 when the bean
 * is missing.
 */
package com.briberia.adapters.agent.router.config;

import com.briberia.adapters.agent.routercard.driver.KXRouterCardDriver;
import com.briberia.adapters.agent.routercard.equipment.KXI16Equipement;
import com.briberia.adapters.agent.routercard.equipment.KXO24RouterUtil;
import com.briberia.adapters.agent.routercard.equipment.KXORouterConfiguratorEquipment;
import com.briberia.adapters.agent.routercard.equipment.KXORouterEquipment;
import com.briberia.adapters.agent.routercard.equipment.KXORouterFactory;
import com.briberia.adapters.agent.routercard.equipment.KXORouterUtil;
import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.config.ConnectionData;
import com.briberia.icontrol.system.config.SystemGraphData;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.InternalRouterConfigBean;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InternalRouterLegacyConfigHandler {
    private static final Log log = LogFactory.getLog(InternalRouterLegacyConfigHandler.class);
	
	private RouterManagerData routerManagerData;
	private SystemGraphData systemGraphData;
	private PhysicalRouterData internalPhysicalRouter;
	
	/**
	 * These lists keep cards already created, so each new card is connected to every card of the
	 * other kind loaded before it. Within one update, every router card and input card pair is
	 * therefore connected exactly once.
	 */
	private List<KXORouterConfiguratorEquipment> routerCardEquipments = new ArrayList<KXORouterConfiguratorEquipment>();
	private List<KXI16Equipement> kxiEquipments = new ArrayList<KXI16Equipement>();
	
	/**
	 * Remain 0 unless loadLegacyInternalRouterConfigBean finds the bean.
	 */
	private int routerID = 0;
	private int levelID = 0;
	
	public InternalRouterLegacyConfigHandler(RouterManagerData routerManagerData, SystemGraphData systemGraphData) {
		this.routerManagerData = routerManagerData;
		this.systemGraphData = systemGraphData;
	}
	
	public int getRouterID() {
		return routerID;
	}
	
	public int getLevelID() {
		return levelID;
	}

	public void updateConfigWithInternalRouter(EquipmentPhysicalConfiguration equipment) {
        internalPhysicalRouter = new PhysicalRouterData("KX Internal Router", KXRouterCardDriver.class.getName(), false, false, false);
        internalPhysicalRouter.setPortType("tcp/ip");
        internalPhysicalRouter.setPortProperty("ipaddress", "kxframe");
        internalPhysicalRouter.setNew(true);
        internalPhysicalRouter.setModified(true);
        routerManagerData.addPhysicalRouter(internalPhysicalRouter);
      	
    	// All router cards are loaded before the input cards, so router-card connections are made
    	// when each input card is added.
    	List<CardBlock> routerCards = equipment.getCards(new String[]{"32"});
        for (CardBlock routerCard : routerCards) {
            loadRouterCard(equipment, routerCard);
        }
        
    	List<CardBlock> inputCards = equipment.getCards(new String[]{"16"});
        for (CardBlock inputCard : inputCards) {
            loadKXICard(equipment, inputCard);
        }
        
		loadLegacyInternalRouterConfigBean();
    }

    private void loadRouterCard(EquipmentPhysicalConfiguration equipment, CardBlock routerCard) {
        int frameID = routerCard.getSlotBlock().getSlot().getLogicalId();
        
		// Created with type 2 only when routerManagerData has no frame type of this name yet.
		// Every router card therefore shares one frame type.
		String routerCardFrameTypeName = FrameTypeImpl.getNameForType(2) + " 120x48";
        FrameType routerCardFrameType = routerManagerData.getFrameType(routerCardFrameTypeName);
        if (routerCardFrameType == null) {
        	routerCardFrameType = new FrameTypeImpl(routerCardFrameTypeName, 120, 48, 2);
        	routerManagerData.addFrameType(routerCardFrameType);
        }

        String levelName = routerCard.getSlotBlock().getSlot().getName();
        int levelId = routerManagerData.getUniquePhysicalLevelID();
        String[] sources = new String[routerCardFrameType.getNumberOfSources()];
        String[] dests = new String[routerCardFrameType.getNumberOfDestinations()];
        // Ports are named by 1-based position, so N sources become "1" to "N"; destinations are
        // named the same way.
        for (int i = 0; i < sources.length; i++) {
			sources[i] = Integer.toString(i + 1);
		}
        for (int i = 0; i < dests.length; i++) {
			dests[i] = Integer.toString(i + 1);
		}
        // The slot's logical id serves as the level's frame id, and the level id is fresh from
        // routerManagerData.
        PhysicalLevelData physicalLevel = new PhysicalLevelData(levelName, levelId, sources, dests, frameID, 0, routerCardFrameType, false, false, -1);
        internalPhysicalRouter.addLevel(physicalLevel);
        
        String cardURI = routerCard.getURI().toString();
        String friendlyName = routerCard.getSlotBlock().getSlot().getName();
        KXORouterConfiguratorEquipment routerCardEquipment = KXORouterFactory.createdKXORouterConfiguratorEquipment(cardURI, friendlyName, internalPhysicalRouter, physicalLevel, equipment.getModelId());
		systemGraphData.addEquipment(routerCardEquipment.getEquipmentData());
		routerCardEquipments.add(routerCardEquipment);
  
		//TODO how do we know which class to use?
		KXORouterUtil kxoRouterUtil = KXORouterFactory.getKXORouterUtil(equipment.getModelId());
		// Connects the new card to input cards already loaded; the list is empty during the first
		// pass of updateConfigWithInternalRouter.
		for(KXI16Equipement kxiEquipment : kxiEquipments) {
			List<Connection> connections = kxoRouterUtil.createConnections(kxiEquipment, routerCardEquipment);
			for(Connection connection : connections) {
				systemGraphData.addConnection(convertConnection(connection));
			}
		}
    }
    
	/**
	 * Maps a connection to ConnectionData running from the output side's equipment UUID and id to
	 * the input side's, keeping the internal-connection flag.
	 */
	private ConnectionData convertConnection(Connection con) {
	    Input in = con.getInput();
	    Output out = con.getOutput();

	    return new ConnectionData(out.getEquipment().getUUID(), out.getID(), in.getEquipment().getUUID(), in.getID(), con.isInternalConnection());
	}
    
    private void loadKXICard(EquipmentPhysicalConfiguration equipment, CardBlock inputCard) {
    	String kxiEquipmentUUID = inputCard.getURI().toString();
    	String cardFriendlyName = inputCard.getSlotBlock().getSlot().getName();
    	
    	KXI16Equipement kxiEquipment = KXI16Equipement.createKXI16Equipement(kxiEquipmentUUID, cardFriendlyName, equipment.getModelId());
    	systemGraphData.addEquipment(kxiEquipment.getEquipmentData());
       	kxiEquipments.add(kxiEquipment);
       	
    	//TODO how do we know which class to use?
    	KXORouterUtil kxoRouterUtil = KXORouterFactory.getKXORouterUtil(equipment.getModelId());
		for(KXORouterConfiguratorEquipment routerCardEquipment : routerCardEquipments) {
			List<Connection> connections = kxoRouterUtil.createConnections(kxiEquipment, routerCardEquipment);
			for(Connection connection : connections) {
				systemGraphData.addConnection(convertConnection(connection));
			}
		}
    }

	/**
	 * The frame name is put in front only when the cluster has more than one frame, e.g. "Frame A
	 * - Slot 3" versus "Slot 3". The casts require the slot's parent to be a FrameTable whose
	 * parent is a ClusterTable, otherwise a ClassCastException is thrown.
	 */
	public static String getFriendlyName(SlotBlock slot) {
        FrameTable frame = (FrameTable) slot.getParent();
        ClusterTable cluster = (ClusterTable) frame.getParent();
        if (cluster.getFrameTables().length > 1) {
            return frame.getFrame().getName() + " - " + slot.getSlot().getName();
        }
        return slot.getSlot().getName();
    }
    
	private void loadLegacyInternalRouterConfigBean() {
		InternalRouterConfigBean internalConfigBean = loadInternalRouterConfigBean();
		
		// When there is no bean, no logical router is added and routerID and levelID keep their
		// values.
		if(internalConfigBean == null) {
			log.warn("Tried to load the InternalRouterConfigBean but it could not be found.");
			return;
		}
		
		List<KXORouterEquipment> routerCards = new ArrayList<KXORouterEquipment>();
		// Copied into a list of the supertype because mapLogicalRouterPorts takes
		// List<KXORouterEquipment>, and generic lists of a subtype are not assignable to it.
		routerCards.addAll(routerCardEquipments);
		LogicalRouterData internalRouterData = KXO24RouterUtil.mapLogicalRouterPorts("Internal router", "Video", kxiEquipments, routerCards, internalConfigBean);
		
		// A clash moves the existing router, not the internal one. For example, with internal id 1
		// and existing ids 1, 2 and 3, router 1 becomes 4 and the internal router keeps 1.
		for(LogicalRouterData logicalRouter : routerManagerData.getLogicalRouters()) {
			if(logicalRouter.getRouterId() == internalRouterData.getRouterId()) {
				int newID = createUniqueRouterID(logicalRouter.getRouterId() + 1);
				logicalRouter.setRouterId(newID);
			}
		}
		routerManagerData.addLogicalRouter(internalRouterData);
		
		routerID = internalConfigBean.getMatrixID();
		levelID = internalConfigBean.getFrameID();
	}
	
	/**
	 * Linear search upward from the requested id to the first id no logical router uses.
	 */
	private int createUniqueRouterID(int requestedID) {
		int id = requestedID;
		while(isRouterIDUsed(id)) {
			id++;
		}
		return id;
	}

	private boolean isRouterIDUsed(int id) {
		for(LogicalRouterData logicalRouter : routerManagerData.getLogicalRouters()) {
			if(logicalRouter.getRouterId() == id) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fetches the bean stored under a fixed key. A missing bean returns null silently, and any
	 * other failure is logged and also returns null, so the caller cannot tell them apart.
	 */
	private InternalRouterConfigBean loadInternalRouterConfigBean() {
		try {
			BeanDAO internalRouterConfigDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.INTERNAL_ROUTER_CONFIG);
			return (InternalRouterConfigBean) internalRouterConfigDAO.retrieve("InternalRouterConfigBeanSingleton");
		} catch(NotFoundException e1) {
			return null;
		} catch (Exception e) {
			log.error("Could not get InternalRouterConfigBean DAO.", e);
		}
		return null;
	}
}
