package com.briberia.adapters.agent.router.config;

import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.SystemGraph;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterReferenceTableEntryBean;
import com.briberia.monako.data.bean.router.RouterUIDTableBean;
import com.briberia.monako.data.bean.router.RouterUIDTableEntryBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Rebuilds system graph connections from legacy router reference table entries. Each connection
 * links a physical router output to a KXi input. An entry that cannot be resolved is logged and
 * skipped, so one bad entry never stops the others.
 */
public class RouterReferenceTableLegacyConfigHandler
{
    // General
    private static final Log            log = LogFactory.getLog(RouterReferenceTableLegacyConfigHandler.class);
    
    // System
    private final RouterManagerData     routerManagerData;
    private final SystemGraph           systemGraph;

    //========================================================================
    //
    //========================================================================
    public RouterReferenceTableLegacyConfigHandler(RouterManagerData routerManagerData, SystemGraph systemGraph)
    {
        this.routerManagerData = routerManagerData;
        this.systemGraph = systemGraph;
    }
    
    //========================================================================
    // Loads the full router reference table entries, finds the matching logical
    // router and finds the physical router output, and KXi input.
    //========================================================================
    public void loadLegacyRouterReferenceTable() throws Exception
    {
        // Load all router entries used to translate router urn into router names
        RouterUIDTableBean routerIDTable = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_UID_TABLE).retrieve("RouterUIDTableBeanSingleton");

        // Load all router reference table entries
        for (RouterReferenceTableEntryBean rrtEntry : loadRouterReferenceTableEntryBeans())
        {
            // Entries hold a router UID, but logical routers are looked up by name, so the UID
            // table translates the UID first.
            RouterUIDTableEntryBean routerIDEntry = routerIDTable.findRouterTableEntryUsingRouterUID(rrtEntry.getRouterID());
            if (routerIDEntry == null)
            {
                log.warn("Cannot retreive router name based on it's router URI. No entry was found for a router '" + rrtEntry.getRouterID() + "'");
                continue;
            }
            
            String routerName = routerIDEntry.getName();
            LogicalRouterData logicalRouter = routerManagerData.getLogicalRouter(routerName);
            if (logicalRouter == null)
            {
                log.warn("Logical router '" + rrtEntry.getRouterID() + "' not found during legacy router reference table handling.");
                continue;
            }
            
            // Try and find the logical router output
            Output output = getPhysicalRouterOutput(logicalRouter, rrtEntry.getOutput());
            // The input is resolved even when the output is null, so a bad KXi URI is still
            // logged.
            Input input = getKXIInput(rrtEntry.getKaleidoInput());
            
            // A connection is added only when both ends resolve; a half-resolved entry adds
            // nothing.
            if (output != null && input != null)
                systemGraph.addConnection(new Connection(output, input, true));
        }
    }

    //========================================================================
    // Tries to find the physical router output controlled by the logical router 
    // that owns the given level and wants to control takes control of a destination
    // rather than a source
    //========================================================================
    private Output getPhysicalRouterOutput(LogicalRouterData logicalRouter, int outputNo)
    {
        // Check for no output
        if (outputNo == -1)
            return null;
        
        // Per logical level
        for (LogicalLevelData logicalLevel : logicalRouter.getLevels())
        {
            // Per destination mapping look for the matching destinations to the current logical level
            PhysicalPortData[] destinationMapping = logicalLevel.getDestMappings();
            
            // The output number is used directly as an index into each level's destination
            // mappings. A null slot means this level does not map that destination.
            if (outputNo >= destinationMapping.length)
                continue;
            PhysicalPortData outputPort = destinationMapping[outputNo];
            if (outputPort == null)
                continue;
            
            String routerUID = outputPort.getEquipmentUID();
            
            Equipment physicalRouter = systemGraph.getEquipment(routerUID);
            if (physicalRouter == null)
            {
                log.warn("Equipment '" + routerUID + "' could not be found during legacy router reference table handling.");
                continue;
            }
            
            Output output = physicalRouter.getOutput(outputPort.getPortID());
            if (output == null)
            {
                log.warn("Router output '" + outputPort.getPortID() + "' was not found in router '" + routerUID + "'"); 
                continue;
            }
            
            // The first level that resolves to a known router output wins; later levels are not
            // consulted.
            return output;
        }
        
        // Reached when no level maps the output to a known router and port.
        return null;
    }

    //========================================================================
    // Tries to get the KXi input specified by the given KXi Input URI.
    //========================================================================
    private Input getKXIInput(String kxiInputURI)
    {
        // The URI is split at its last '/': the part before it is the card URI, and the part after
        // names the input with "av" turned into "v". For example, "a/b/av1" gives card "a/b" and
        // input "port:v1".
        int index = kxiInputURI.lastIndexOf('/');
        String cardURI = kxiInputURI.substring(0, index);
        String inputID = "port:" + kxiInputURI.substring(index + 1).replace("av", "v");

        // Get physical KXi card - our side of the connection
        Equipment kxiCard = systemGraph.getEquipment(cardURI);
        if (kxiCard == null)
        {
            log.warn("KXI '" + cardURI + "' could not be found during legacy router reference table handling.");
            return null;
        }
        
        // Get KXi input for connection
        Input input = kxiCard.getInput(inputID);
        if (input == null)
        {
            log.warn("KXI input '" + inputID + "' was not found in KXI '" + cardURI + "'"); 
            return null;
        }
        
        return input;
    }

    //========================================================================
    // Loads all router reference table entries from the Monako database
    //========================================================================
    private List<RouterReferenceTableEntryBean> loadRouterReferenceTableEntryBeans()
    {
        // A load failure yields an empty list, so the caller processes no entries instead of
        // throwing.
        try
        {
            BeanDAO routerReferenceTableDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_REFERENCE_TABLE_ENTRY);
            return  routerReferenceTableDAO.getAllBeans();
        }
        catch (Exception e)
        {
            log.error("Could not get all RouterReferenceTableEntryBeans.",e);
            return  new ArrayList<RouterReferenceTableEntryBean>(0);
        }
    }
}
