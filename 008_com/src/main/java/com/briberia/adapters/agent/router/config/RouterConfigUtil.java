package com.briberia.adapters.agent.router.config;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.config.StaticRouterConfigParser;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.exceptions.RouterException;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterConfigBean;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RouterConfigUtil {
	
	private static final Log log = LogFactory.getLog( RouterConfigUtil.class );
	
	
	/**
	 * Get the slots available for the passed-in frame.
	 * 
	 * @param frameType
	 * @return
	 */
    public static Map<Integer, List <String>> getPortMappings( String frameType ) {
	    // Keys are hard slot IDs and values are the com port IDs from getPortIDs. Every slot put
	    // here must have a matching case in getPortIDs, otherwise that call throws. A null
	    // frameType throws NullPointerException.
	    Map<Integer, List <String>> portMappings = new HashMap<Integer, List <String>> ();
		
		if ( frameType.equals( "12" ) ||
			frameType.equals( "15" ) ||
			frameType.equals( "19" ) ) {
			portMappings.put( 10, getPortIDs( frameType, 10 ) );
		}

		else if ( frameType.equals( "6" ) ) {
			portMappings.put( 10, getPortIDs( frameType, 10 ) );
		}

		else if ( frameType.equals( "13" ) ) {
			portMappings.put( 10, getPortIDs( frameType, 10 ) );
			portMappings.put( 11, getPortIDs( frameType, 11 ) );
		}
		
		else if ( frameType.equals( "30" ) ||
			      frameType.equals( "31" ) ) {
			portMappings.put( 10, getPortIDs( frameType, 10 ) );
		}
		
		else if ( frameType.equals( "32" ) ||
			      frameType.equals( "33" ) ||
			      frameType.equals( "34" ) ||
			      frameType.equals( "35" ) ||
			      frameType.equals( "36" ) ||
			      frameType.equals( "37" ) ||
			      frameType.equals( "40" ) ||
			      frameType.equals( "41" ) ) {
			portMappings.put( 10, getPortIDs( frameType, 10 ) );
			portMappings.put( 11, getPortIDs( frameType, 11 ) );
		}
		
		else if ( frameType.equals( "5" ) ||
			      frameType.equals( "7" ) ) {
			portMappings.put( 10, getPortIDs( frameType, 10 ) );
		}
		
		else if ( frameType.equals( "0" ) ) {
			portMappings.put( 13, getPortIDs( frameType, 13 ) );
			portMappings.put( 12, getPortIDs( frameType, 12 ) );
		}

		else if ( frameType.equals( "2" ) ) {
			portMappings.put( 10, getPortIDs( frameType, 10 ) );
			portMappings.put( 11, getPortIDs( frameType, 11 ) );
			portMappings.put( 12, getPortIDs( frameType, 12 ) );
			portMappings.put( 13, getPortIDs( frameType, 13 ) );
		}
		
		else if ( frameType.equals( "3" ) ) {
            portMappings.put( 10, getPortIDs( frameType, 10 ) );
            portMappings.put( 11, getPortIDs( frameType, 11 ) );
            portMappings.put( 12, getPortIDs( frameType, 12 ) );
            portMappings.put( 13, getPortIDs( frameType, 13 ) );
            portMappings.put( 26, getPortIDs( frameType, 26 ) );
            portMappings.put( 27, getPortIDs( frameType, 27 ) );
            portMappings.put( 28, getPortIDs( frameType, 28 ) );
            portMappings.put( 29, getPortIDs( frameType, 29 ) );
		}
		
		else {
			// An unknown frame type is only logged, and the caller gets an empty map instead of an
			// exception.
			log.error("Unknown frame type '" + frameType + "'");
		}
		
		return portMappings;
	}
	
	
	/**
	 * Gets the com port for the passed in id, frame type, and slot id.
	 * 
	 * @param id
	 * @param frameType
	 * @param hardSlotID
	 * @return
	 */
	public static String getPortID(String id, String frameType, int hardSlotID) {
		//need to get list of IDs, because frame may contain a port mapper and have multiple comports
		List<String> idList = getPortIDs( frameType, hardSlotID );
		// getPortIDs throws rather than return an empty list, so any list reaching here has at
		// least one entry.
		if( idList.size() == 0 )
		    throw new RuntimeException("Unknown portID for frame type '" + frameType + "', hardSlotID " + hardSlotID);
		else if( idList.size() == 1 ) 
		    return idList.get( 0 ); 
			
		else {
			try {	
				//if there are multiple comports, figure out which port 
				//based on the last digit of the id
				String portIdString = id.substring( id.length() - 1 );
				int portId = Integer.parseInt( portIdString );
				return idList.get( portId - 1 );
			}
			catch( Exception e ) {
				throw new RuntimeException("Unknown portID for frame type '" + frameType + "', hardSlotID " + hardSlotID);
			}
		}	
	}
	
	
	/**
	 * Gets the com ports for the passed in frame type and slot id.  
	 * 
	 * @param frameType
	 * @param hardSlotID
	 * @return List - a list of ports that the configuration supports
	 */
	public static List <String> getPortIDs(String frameType, int hardSlotID) {
		//TODO: hard-coded ID
		List <String> idList = new ArrayList<String> ();
		if ( frameType.equals( "12" ) ||
			      frameType.equals( "15" ) ||
			      frameType.equals( "19" ) ) {
				if( hardSlotID == 10 ){
				    idList.add( "RS-232" );
					return idList;
				}
		}			
		else if ( frameType.equals( "6" ) ) {
			switch( hardSlotID ) {
				case 10:
				    idList.add( "RS-422" );
					return idList;
			}
		}
		else if ( frameType.equals( "13" ) ) {
			switch( hardSlotID ) {
				case 10:
				    idList.add("Output_A");
					return idList;
				case 11:
				    idList.add("Output_B");
					return idList;
			}
		}
		else if ( frameType.equals( "30" ) ||
			      frameType.equals( "31" ) ) {
			switch( hardSlotID ) {
				case 10:
				    idList.add("Output_A");
					return idList;
			}
		}
		else if ( frameType.equals( "32" ) ||
			      frameType.equals( "33" ) ||
			      frameType.equals( "34" ) ||
			      frameType.equals( "35" ) ||
			      frameType.equals( "36" ) ||
			      frameType.equals( "37" ) ||
			      frameType.equals( "40" ) ||
			      frameType.equals( "41" ) ) {
			switch( hardSlotID ) {
				case 10:
				    idList.add("Output_A");
					return idList;
				case 11:
				    idList.add("Output_B");
					return idList;
			}
		}
		else if ( frameType.equals( "5" ) ||
			      frameType.equals( "7" ) ) {
			//these frames expose two ports regardless of the slot
			idList.add("Port_1");
			idList.add("Port_2");
			return idList;
		}
		else if (frameType.equals( "0" ) ) {
			switch( hardSlotID ) {
				case 13:
				    idList.add("Output_A");
					return idList;
				case 12:
				    idList.add("Output_B");
					return idList;
			}
		}
		else if ( frameType.equals( "2" ) ) {
			switch( hardSlotID ) {
				case 10:
				    idList.add("Output_A");
					return idList;
				case 11:
				    idList.add("Output_B");
					return idList;
				case 12:
				    idList.add("Output_C");					
					return idList;
				case 13:
				    idList.add("Output_D");			
					return idList;
			}
		}
		else if( frameType.equals( "3" ) ) {
			switch( hardSlotID ) {
				case 10:						
					idList.add("Output_A");
					return idList;
				case 11:						
					idList.add("Output_B");
					return idList;
				case 12:						
					idList.add("Output_C");
					return idList;
				case 13:						
					idList.add("Output_D");
					return idList;
				case 26:
					idList.add("Output_EXP_A");
					return idList;
				case 27:
					idList.add("Output_EXP_B");
					return idList;
				case 28:
					idList.add("Output_EXP_C");
					return idList;
				case 29:
					idList.add("Output_EXP_D");
					return idList;
			}
		}
		
		// Reached for an unknown frame type or for a slot that frame type does not list, so the
		// returned list is never empty.
		throw new RuntimeException("Unknown portID for frame type '" + frameType + "', hardSlotID " + hardSlotID);
	}
	
	/**
	 * Gets the com port name for the passed in id, frame type, and slot id.
	 * 
	 * @param id
	 * @param frameType
	 * @param hardSlotID
	 * @return
	 */
	public static String getPortName(String id, String frameType, int hardSlotID) {
		if ( frameType.equals( "12" ) ||
			      frameType.equals( "15" ) ||
			      frameType.equals( "19" ) ) {
				switch(hardSlotID){
					case 10:
					    return "RS-232";
		    	}
		}			
		else if ( frameType.equals( "6" ) ) {
			switch( hardSlotID ) {
				case 10:
				    return "RS-422";
			}
		}
		else if ( frameType.equals( "13" ) ) {
			switch( hardSlotID ) {
				case 10:
				    return "Output A";
				case 11:
				    return "Output B";
			}
		}
		else if ( frameType.equals( "30" ) ||
			      frameType.equals( "31" ) ) {
			switch( hardSlotID ) {
				case 10:
				    return "Output A";
			}
		}
		else if ( frameType.equals( "32" ) ||
			      frameType.equals( "33" ) ||
			      frameType.equals( "34" ) ||
			      frameType.equals( "35" ) ||
			      frameType.equals( "36" ) ||
			      frameType.equals( "37" ) ||
			      frameType.equals( "40" ) ||
			      frameType.equals( "41" ) ) {
			switch( hardSlotID ) {
				case 10:
				    return "Output A";
				case 11:
				    return "Output B";
			}
		}
		else if ( frameType.equals( "5" ) ||
			      frameType.equals( "7" ) ) {
		    // For these frame types the name depends only on the id suffix, and hardSlotID is
		    // ignored. An id ending in neither "1" nor "2" falls through to the exception.
		    if( id.endsWith( "1" ) )
		        return "Port 1";
		    else if( id.endsWith( "2" ) )
		        return "Port 2";
		}
		else if (frameType.equals( "0" ) ) {
			switch( hardSlotID ) {
				case 13:
				    return "Output A";
				case 12:
				    return "Output B";
			}
		}
		else if ( frameType.equals( "2" ) ) {
			switch( hardSlotID ) {
				case 10:
				    return "Output A";
				case 11:
				    return "Output B";
				case 12:
				    return "Output C";
				case 13:
				    return "Output D";
			}
		}
		else if ( frameType.equals( "3" ) ) {
			switch( hardSlotID ) {
				case 10:						
				    return "Frame A - Output A";
				case 11:						
				    return "Frame A - Output B";
				case 12:						
				    return "Frame A - Output C";
				case 13:						
				    return "Frame A - Output D";
				case 26:
				    return "Frame B - Output A";
				case 27:
				    return "Frame B - Output B";				
				case 28:
				    return "Frame B - Output C";
				case 29:
				    return "Frame B - Output D";
			}
		}

		// Names here use spaces ("Output A") while getPortIDs returns underscores ("Output_A"), so
		// the two values must not be used interchangeably.
		throw new RuntimeException("Unknown portID for frame type '" + frameType + "', hardSlotID " + hardSlotID);

	}
	
	
	/**
	 * Combines configuration from components of hardware. <P>
	 * 
	 * This merges all driver configurations from the passed-in slotIDs, assigning
	 * any configuration to the corresponding COM port.
	 * 
	 * @param portMappings a hashmap of slotIds and com ports that the user would like to get a config for
	 * @param configName
	 * @return
	 */
	public static RouterManagerData getMergedConfig( Map <Integer, List <String> > portMappings, String configName) {
		
		List<KXRouterConfig> configs = new ArrayList<KXRouterConfig>();
	    //loop over the slots that are assigned to this resource driver
	    for( Map.Entry<Integer, List<String> > portMapping : portMappings.entrySet()  ) {		
	        //get the RouterManagerData for the current slot being investigated
	        RouterManagerData slotConfig = getSlotConfig( portMapping.getKey() );
	        // Slots with no stored or parseable config are skipped silently.
	        if ( slotConfig == null )
	            continue;
		    //need to track into what iComPort this config will fall
	        for( String comPort : portMapping.getValue() ) 
	            configs.add( new KXRouterConfig( comPort, slotConfig ) );
		}
	    // Returns null when none of the slots yielded a config.
	    if ( configs.size() == 0 )
	        return null;
	    //create a new config with data
	    RouterManagerData newConfig = mergeRouterConfig( configs, configName );
	    //validate it
	    try {
			// A validity failure is only logged, and the merged config is still returned to the
			// caller.
			newConfig.checkValidity();
		} catch (RouterException e) {
			//TODO: re-throw different exception
			log.error( "The merged config contains error.", e );
		}
	    return newConfig;
	}
	
	
	/**
	 * Gets the default router config. The default config has to be named <b>RouterConfigTemplate</b>.
	 * 
	 * @return
	 */
	public static RouterManagerData getDefaultConfig() {
	    return getRouterConfig( "RouterConfigTemplate" );
	}
	
	
	/**
	 * Merge two routerConfig data into one, this routine is used to merge RouterConfig Bean
	 * with RouterLabelConfig Bean
	 * 
	 * @param configData RouterManagerData object parsed from static RouterConfig Xml file
	 * @param labelData RouterManagerData object parsed from RouterLabelConfig Xml file     
	 
	 * @return
	 */	
	private static RouterManagerData mergeRouterManagerData( RouterManagerData configData, RouterManagerData labelData){
		    
	    // Label data is overlaid onto configData in place, and configData is returned. Routers or
	    // levels that exist only in the label data are ignored. When one side is null the other is
	    // returned unchanged, and when both are null the result is null.
	    if( configData != null && labelData != null ){
        	
	    	Collection<PhysicalRouterData> labelPhysicalRouters = labelData.getPhysicalRouters();			
			
	    	for( PhysicalRouterData labelPhysicalRouter : labelPhysicalRouters ){
				
				String routerName = labelPhysicalRouter.getRouterName();
				PhysicalRouterData configPhysicalRouter = configData.getPhysicalRouter( routerName );
								
				//this routine can also handle routing where no label info exists
				if( configPhysicalRouter == null ) {
					continue;
				}
				
				Collection<PhysicalLevelData> labelPhysicalLevels = labelPhysicalRouter.getLevels();
								
				for( PhysicalLevelData labelPhysicalLevel : labelPhysicalLevels ) {
					
					int labelPhysicalLevelID = labelPhysicalLevel.getLevelId();
										
					PhysicalLevelData configPhysicalLevel = configPhysicalRouter.getLevel( labelPhysicalLevelID );
					
					//this routine also handles routers where no label info exist
					if( configPhysicalLevel == null ){
						continue;
					}
										
					updateLevelDataWithLabels( configPhysicalLevel, labelPhysicalLevel );
					
				}	
				
			}
			
			Collection<LogicalRouterData> labelLogicalRouters = labelData.getLogicalRouters();
			
	    	for( LogicalRouterData labelLogicalRouter : labelLogicalRouters ){
				
				String routerName = labelLogicalRouter.getRouterName();
				
				LogicalRouterData configLogicalRouter = configData.getLogicalRouter( routerName );
			
				//this routine can also handle routing where no label info exists
				if( configLogicalRouter == null ) {
					continue;
				}
				
				Collection<LogicalLevelData> labelLogicalLevels = labelLogicalRouter.getLevels();
								
				for( LogicalLevelData labelLogicalLevel : labelLogicalLevels ) {
					
					int labelLogicalLevelID = labelLogicalLevel.getLevelId();
					
					LogicalLevelData configLogicalLevel = configLogicalRouter.getLevel( labelLogicalLevelID );
					
					//this routine also handles routers where no label info exist
					if( configLogicalLevel == null ){
						continue;
					}
										
					updateLevelDataWithLabels( configLogicalLevel, labelLogicalLevel );
					
				}	
				
	    			 		    	        	
	    	}
	    	
	    	return configData;
        }
	    else if ( configData == null && labelData != null ){
	    	
	    	return labelData;
	    } 
	    else if ( configData != null && labelData == null ){
	    	
	    	return configData;
	    }
	    else {
	    	
	    	return null;
	    }
	}
	
	
	
	/**
	 * Copies the source and destination labels of the label level into the config level.
	 * 
	 * @param configLogicalLevel logical level parsed from static RouterConfig Xml file
	 * @param labelLogicalLevel logical level parsed from RouterLabelConfig Xml file     
	 */
	private static void updateLevelDataWithLabels( LogicalLevelData configLogicalLevel, LogicalLevelData labelLogicalLevel ){
		
		// The label arrays replace the config arrays outright, so the level's label count follows
		// the label data.
		configLogicalLevel.setSourceLabels( labelLogicalLevel.getSourceLabels() );
		configLogicalLevel.setDestLabels( labelLogicalLevel.getDestLabels() );
	}
	
	
	/**
	 * Copies the device ids, labels and aliases of the label level into the config level.
	 * 
	 * @param configPhysicalLevel physical level parsed from static RouterConfig Xml file
	 * @param labelPhysicalLevel physical level parsed from RouterLabelConfig Xml file     
	 */
	private static void updateLevelDataWithLabels( PhysicalLevelData configPhysicalLevel, PhysicalLevelData labelPhysicalLevel ){
		
		int[] configSourceDevIds = configPhysicalLevel.getSrcDeviceIds();
		int[] labelSourceDevIds = labelPhysicalLevel.getSrcDeviceIds();
		
		// Only the overlapping prefix is copied, and there is no setter call, so the copy lands in
		// the arrays returned by the getters. Example: 8 config sources and 6 label sources mean
		// entries 0 to 5 are overwritten and 6 and 7 keep their config values.
		for( int i = 0; i < Math.min( configSourceDevIds.length, labelSourceDevIds.length ); i++ ){
			configSourceDevIds[i] = labelSourceDevIds[i];						
		}			
					
		int[] configDestDevIds = configPhysicalLevel.getDestDeviceIds();
		int[] labelDestDevIds = labelPhysicalLevel.getDestDeviceIds();
		
		for( int i = 0; i < Math.min( configDestDevIds.length, labelDestDevIds.length ); i++ ){
			configDestDevIds[i] = labelDestDevIds[i];							
		}	
		
		String[] configSrcLabels = configPhysicalLevel.getSourceLabels();
		String[] labelConfigSrcLabels = labelPhysicalLevel.getSourceLabels();
		for( int i = 0; i < Math.min( configSrcLabels.length, labelConfigSrcLabels.length ); i++ ){
			if( !StringUtils.equals( configSrcLabels[i], labelConfigSrcLabels[i] ) ) {
				configSrcLabels[i] = labelConfigSrcLabels[i];	
			}		
		}
		
		String[] configDestLabels = configPhysicalLevel.getDestLabels();
		String[] labelConfigDestLabels = labelPhysicalLevel.getDestLabels();
		for( int i = 0; i < Math.min( configDestLabels.length, labelConfigDestLabels.length ); i++ ){
			if( !StringUtils.equals( configDestLabels[i], labelConfigDestLabels[i] ) ) {
				configDestLabels[i] = labelConfigDestLabels[i];		
			}
		}
		
		String[][] configSrcAliases = configPhysicalLevel.getSrcAliases();
		String[][] labelConfigSrcAliases = labelPhysicalLevel.getSrcAliases();
		for( int i = 0; i < Math.min( configSrcAliases.length, labelConfigSrcAliases.length ); i++ ) {
		    if( i >= configSrcAliases.length )
		        break;
		    if( i >= labelConfigSrcAliases.length )
		        break;
		    // Each alias row is also copied only up to the shorter of the two row lengths.
		    for( int j = 0; j < Math.min( configSrcAliases[i].length, labelConfigSrcAliases[i].length ); j++ ) {
		        if( !StringUtils.equals( configSrcAliases[i][j], labelConfigSrcAliases[i][j] ) ) {
		            configSrcAliases[i][j] = labelConfigSrcAliases[i][j];
		        }
		    }
		}			
		
		String[][] configDestAliases = configPhysicalLevel.getDestAliases();
		String[][] labelConfigDestAliases = labelPhysicalLevel.getDestAliases();
		for( int i = 0; i < Math.min( configDestAliases.length, labelConfigDestAliases.length ); i++ ) {
		    if( i >= configDestAliases.length )
		        break;
		    if( i >= labelConfigDestAliases.length )
		        break;
            for( int j = 0; j < Math.min( configDestAliases[i].length, labelConfigDestAliases[i].length ); j++ ) {		        
	            if( !StringUtils.equals( configDestAliases[i][j], labelConfigDestAliases[i][j] ) ) {
                    configDestAliases[i][j] = labelConfigDestAliases[i][j];
                }
            }
		}
	}
	
	
	/**
	 * Gets the router configuration. 
	 * 
	 * Merge  RouterConfig Bean and RouterLabelConfig Bean
	 * 
	 * @return
	 */
	public static RouterManagerData getFrameConfig(){
		
		RouterManagerData configData = getRouterConfig( "RouterConfig" );
		// Where the same router and level appear in both beans, the labels, device IDs and aliases
		// from RouterLabelConfig win.
		RouterManagerData labelData = getRouterConfig( "RouterLabelConfig" );
			    
	    return mergeRouterManagerData( configData, labelData );
	}
	
	
	/**
	 * Gets the router configuration for a remote frame.
	 * 
	 * @param frameIpAddress
	 * @return
	 */
	public static RouterManagerData getRemoteFrameConfig( String frameIpAddress ){
		
		// A null result from either lookup is handled by mergeRouterManagerData, which then falls
		// back to the other one.
		RouterManagerData configData = getRouterConfig( "RouterConfig", frameIpAddress );
		RouterManagerData labelData = getRouterConfig( "RouterLabelConfig", frameIpAddress );
			    
	    return mergeRouterManagerData( configData, labelData );
	}
	
	
	/**
	 * Gets the configuration for passed-in slotID.
	 * 
	 * @param slotID
	 * @return
	 */
	private static RouterManagerData getSlotConfig( int slotID ){
	    // The int slot ID is turned into a string before the bean UID is built from it.
	    String beanUUID = RouterConfigBean.getUID( "" + slotID );	    
	    return getRouterConfig( beanUUID );	    
	}
	
	
	/**
	 * Gets the router configuration.
	 * 
	 * @param configUUID
	 * @return
	 */
	private static RouterManagerData getRouterConfig( String configUUID ) {
		
		return getRouterConfig( configUUID, null );
	}
	
	
	/**
	 * Gets the router configuration for a remote frame.
	 * 
	 * @param configUUID
	 * @param frameIpAddress
	 * @return
	 */
	private static RouterManagerData getRouterConfig( String configUUID, String frameIpAddress ) {
		
		RouterConfigBean routerConfig = getRouterConfigBean(configUUID, frameIpAddress);
		if ( routerConfig == null ){
			return null;
		}
				
        String xml = routerConfig.getText().getString();
		
        // The guard avoids building the concatenated XML string when debug logging is off.
        if ( log.isDebugEnabled() ) {
            log.debug("Got router config : " + xml );
        }
		
        // This is called before every parse, including parses that later fail.
        RouterManager.getInstance().updateAvailableDrivers();
        
		StringReader in = new StringReader( xml );
		try {
		    StaticRouterConfigParser parser = new StaticRouterConfigParser();
			parser.doParse( in );
			return parser.getRouterManagerData();
		} 
		catch (Exception e) {
			// A parse failure is logged and turned into null, so callers treat it the same as a
			// missing config.
			log.error( "Error parsing router config with UUID='" + configUUID + "'", e );
			return null;
		}
		
	}
	
	
	/**
	 * Get the router configuration bean.  
	 * 
	 * @return RouterConfigBean, local
	 */
	public static RouterConfigBean getRouterConfigBean() {
		return getRouterConfigBean( "RouterConfig" );
	}
	
	
	/**
	 * Get the router configuration bean with the passed-in UUID.  This call will 
	 * NOT work for remote entries.
	 * 
	 * @param configUUID	
	 * @return RouterConfigBean, local
	 */
	private static RouterConfigBean getRouterConfigBean(String configUUID) {
		return getRouterConfigBean(configUUID, null);
	}
	
	
	/**
	 * Get the router configuration bean having the passed-in UUID for the given frame ip address.  This call 
	 * can possibly apply for remote entries.
	 * 
	 * @param configUUID	
	 * @param frameIpAddress  - if there is one
	 * @return RouterConfigBean, remote/local
	 */
	@SuppressWarnings("unchecked")
    private static RouterConfigBean getRouterConfigBean(String configUUID, String frameIpAddress) {
		try {
		    log.debug( "Loading router config '" + configUUID + "'" );
		    BeanDAO<RouterConfigBean> dao = null;
		    // A null frameIpAddress selects the local DAO, and any other value selects the DAO for
		    // that frame.
		    if( frameIpAddress == null )
		        dao = DAOManager.getFactory().getBeanDAO( BeanClassEnum.ROUTER_CONFIG );
		    else
		        dao = DAOManager.getFactory().getBeanDAO( BeanClassEnum.ROUTER_CONFIG, frameIpAddress );

		    RouterConfigBean routerConfig = dao.retrieve( configUUID );
		    
			return routerConfig;
		}		
		catch ( NotFoundException e ) {
			//do nothing, config just not there.
		    return null;
		}
	    catch ( Exception e ) {
            log.error("Error loading router config with UUID='" + configUUID + "'", e );
            return null;
        }

	}
    
    /**
     * Merges the passed in KXRouterConfig configs into one, named newConfigName. <P>
     * 
     * <B>Note:</B> The configs passed in must each correspond to a different com port.<P>
     *  
     * @param configs
     * @param newConfigName 
     * @return
     */
    public static RouterManagerData mergeRouterConfig( List<KXRouterConfig> configs, String newConfigName )  {
                
        // These three steps rewrite the source configs in place, and they must all finish before
        // their routers are copied into newConfig below. Physical level renumbering also rewrites
        // the equipment UUIDs of logical levels in the same config, so it needs the level IDs as
        // loaded.
        makePhysicalLevelIDUnique(configs);
        renameComPorts(configs);
        makeLogicalRouterIDUnique(configs);

        //collect frame types
        Map<String, FrameType> frameTypes = new HashMap<String, FrameType>();
        // putAll overwrites existing keys, so when two configs define the same frame type key, the
        // later config's entry is kept.
        for( KXRouterConfig config : configs )
            frameTypes.putAll( config.routerConfig.getFrameTypes() );
        
        RouterManagerData newConfig;        
        //create an empty config with the new name
        newConfig = new RouterManagerData( newConfigName ); 
       
        //add frames types
        newConfig.getFrameTypes().putAll( frameTypes );

        //add drivers
        //noinspection unchecked
        newConfig.setDrivers( RouterManager.getInstance().getRegisteredDrivers() );
        newConfig.setRedundancyDrivers( RouterManager.getInstance().getRedundancyDrivers() );

        //add the configs        
        for( KXRouterConfig config : configs ) {
                // Routers are appended config by config in list order, after the IDs above have
                // been made unique.
                newConfig.getPhysicalRouters().addAll( config.routerConfig.getPhysicalRouters() );
                newConfig.getLogicalRouters().addAll( config.routerConfig.getLogicalRouters() );
        }
        
        return newConfig;
    }

    /**
     * Verify that within the set of router manager data, no physical level id is duplicated.
     * If one duplicated is found, it is fixed.
     * 
     * @param configs
     */
    private static void makePhysicalLevelIDUnique( List<KXRouterConfig> configs ) {
        for( int currentConfigIndex = 0; currentConfigIndex < configs.size(); currentConfigIndex ++ ) {
            KXRouterConfig config = configs.get( currentConfigIndex );
            //for each physical router in this config
            for( PhysicalRouterData physicalRouter : config.routerConfig.getPhysicalRouters() ) {
                //for each level in this config
                for( PhysicalLevelData level : physicalRouter.getLevels() ) {
                    //find all other levels from all the other serial ports
                    //which have the same id, changing them if necessary
                    for( int nextConfigIndex = currentConfigIndex+1; nextConfigIndex < configs.size(); nextConfigIndex++ ) {
                        KXRouterConfig possiblyConflictingConfig = configs.get( nextConfigIndex );
                        PhysicalLevelData conflictingLevel = findConflictingPhysicalLevelID( possiblyConflictingConfig, level.getLevelId() );                        
                        if( conflictingLevel != null ) {
                            //found a duplicated id, give it an unused one
                            int oldLevelID = conflictingLevel.getLevelId();
                            // Used IDs are collected again across all configs, so earlier
                            // renumbering is taken into account. A result of -1 means no free ID
                            // was found.
                            int newLevelID = getUnusedPhysicalLevelID( configs );
                            conflictingLevel.setLevelId( newLevelID );
                            //need to retro-actively change the logical router data
                            //of the conflicting config
                            String oldEquipmentUUID = PhysicalRouterLevelEquipmentData.getEquipmentUUID( "local", oldLevelID );
                            String newEquipmentUUID = PhysicalRouterLevelEquipmentData.getEquipmentUUID( "local", newLevelID );
                            updateLogicalLevels( possiblyConflictingConfig.routerConfig, oldEquipmentUUID, newEquipmentUUID );
                        }
                    }
                }
            }
            
        }
    }

    /**
     * Gets an unused physical router level ID across the list of KX router configs passed in, or -1 if none is available
     * 
     * @param configs
     * @return
     */
    private static int getUnusedPhysicalLevelID( List<KXRouterConfig> configs )  {
        List<java.lang.Integer> usedIDList = new ArrayList<java.lang.Integer>() ;
        //iterate through router configuration and collect level ids
        for(KXRouterConfig config : configs) {
            Collection<PhysicalRouterData> physicalRouters = config.routerConfig.getPhysicalRouters();
            for(PhysicalRouterData physicalRouter : physicalRouters ) {
                Collection<PhysicalLevelData> levels = physicalRouter.getLevels();
                for ( PhysicalLevelData level : levels) {
                    usedIDList.add(level.getLevelId());
                }
            }
        }
        return findUnusedID(usedIDList);    
    }
    
    /**
     * Returns physical level data for the passed in config if it has the passed in level id.
     * 
     * @param config
     * @param levelID
     * @return
     */
    private static PhysicalLevelData findConflictingPhysicalLevelID( KXRouterConfig config, int levelID ) {
        for( PhysicalRouterData physicalRouter : config.routerConfig.getPhysicalRouters() ) {
            for( PhysicalLevelData level : physicalRouter.getLevels() ) {
                // Only the first level with a matching ID is returned, searched across all
                // physical routers of the config.
                if( level.getLevelId() == levelID )
                    return level;
            }
        }
        return null;
    }
    
    /**
     * Changes all logical levels equipment uuid from oldEquipmentUUID to newEquipmentUUID.
     * 
     * @param config
     * @param oldEquipmentUUID
     * @param newEquipmentUUID
     */
    private static void updateLogicalLevels( RouterManagerData config, String oldEquipmentUUID, String newEquipmentUUID ) {
        Collection<LogicalRouterData> logicalRouters = config.getLogicalRouters();
        for( LogicalRouterData router : logicalRouters ) {
            Collection<LogicalLevelData> levels = router.getLevels();
            for( LogicalLevelData level : levels ) {
                String[] equipmentUUIDs = level.getEquipmentUUIDs();
                // Only the first occurrence of the old UUID in the equipment list is replaced. The
                // source and destination port mappings are rewritten only when the level listed
                // that UUID.
                int index = ArrayUtils.indexOf( equipmentUUIDs, oldEquipmentUUID );
                if( index != -1 ) {
                    equipmentUUIDs[index] = newEquipmentUUID;
                    level.setEquipmentUUIDs( equipmentUUIDs );                    
                    PhysicalPortData[] sourceMappings = level.getSourceMappings();
                    replaceEquipmentUUID( sourceMappings, oldEquipmentUUID, newEquipmentUUID );
                    level.setSourceMappings( sourceMappings );
                    PhysicalPortData[] destMappings = level.getDestMappings();
                    replaceEquipmentUUID( destMappings, oldEquipmentUUID, newEquipmentUUID );
                    level.setDestMappings( destMappings );
                }
            }
        }
    }
    
    private static void replaceEquipmentUUID( PhysicalPortData[] portMappings, String oldEquipmentUUID, String newEquipmentUUID ) {
        for( int x = 0; x < portMappings.length; x++ ) {
            if( portMappings[x].getEquipmentUID().equals( oldEquipmentUUID ) ) {                
                // Mappings are replaced with new objects that keep the original port ID. The array
                // is changed in place and then set back on the level.
                portMappings[x] = new PhysicalPortData( newEquipmentUUID, portMappings[x].getPortID() );
            }
        }
    }
    
    /**
     * Maps the serial port names to the passed in KX router configs com port fields.
     * 
     * @param configs
     */
    private static void renameComPorts( List<KXRouterConfig> configs ) {
        for( KXRouterConfig config : configs ) {
            for( PhysicalRouterData physicalRouter : config.routerConfig.getPhysicalRouters() ) {
                // Only physical routers whose port type is "serial", compared case-insensitively,
                // get their "port" property set to this entry's com port. Other routers are left
                // as they are.
                if(physicalRouter.getPortType().equalsIgnoreCase("serial")) {
                    physicalRouter.setPortProperty( "port", config.comPort );
                }
            }
        }
    }
    
    /**
     * Assembles the logical router ids within this group of router configs, such that they are all unique.
     * 
     * Any ids equal to -1 during the merge are set to 0, so they conflict
     * with any other ids that are already 0, forcing them to change.
     * 
     * @param configs
     */
    private static void makeLogicalRouterIDUnique( List<KXRouterConfig> configs ) {
                
        //renumber all the logical routers with a router id of -1 to 0, so they can be fixed
        for( int currentConfigIndex = 0; currentConfigIndex < configs.size(); currentConfigIndex++ ) {
            KXRouterConfig config = configs.get( currentConfigIndex );
            //for each logical router in this config
            for( LogicalRouterData logicalRouter : config.routerConfig.getLogicalRouters() ) {
                // A router ID of -1 is set to 0 so that it collides with any router already at 0
                // and gets renumbered in the next pass. Example: two configs each holding a router
                // at -1 both become 0, and the second then receives an unused ID.
                if( logicalRouter.getRouterId() == -1 )
                    logicalRouter.setRouterId( 0 );
            }
        }  
        //renumber the duplicates so they conform to the rules
        for( int currentConfigIndex = 0; currentConfigIndex < configs.size(); currentConfigIndex++ ) {
            KXRouterConfig config = configs.get( currentConfigIndex );
            //for each logical router in this config
            for( LogicalRouterData logicalRouter : config.routerConfig.getLogicalRouters() ) {                
                // Only configs after the current one are compared. The earlier router keeps its ID
                // and the later one is renumbered, and only the first match in each later config
                // is changed.
                for( int nextConfigIndex = currentConfigIndex+1; nextConfigIndex < configs.size(); nextConfigIndex++ ) {
                    LogicalRouterData conflictingLogicalRouter = findConflictingLogicalRouterID( configs.get(nextConfigIndex), logicalRouter.getRouterId() );
                    if( conflictingLogicalRouter != null ) {
                        // Used IDs are collected again for every conflict, so an ID just handed
                        // out is not handed out a second time.
                        conflictingLogicalRouter.setRouterId( findUnusedLogicalRouterID( configs ) );
                    }
                }                
            }
        }        
    }
    
    /**
     * Within the passed in config, finds the logical router which has the id logicalRouterIDToFind.
     * 
     * @param config
     * @param logicalRouterIDToFind
     * @return
     */
    private static LogicalRouterData findConflictingLogicalRouterID( KXRouterConfig config, int logicalRouterIDToFind ) {
        for( LogicalRouterData logicalRouter : config.routerConfig.getLogicalRouters() ) {
            if( logicalRouter.getRouterId() == logicalRouterIDToFind )
                return logicalRouter;
        }
        return null;
    }

    /**
     * Scans the logical routers in the list of passed-in configs and finds an id that is unused. Returns -1 if none is 
     * available. 
     * 
     * @param configs
     * @return
     */
    private static int findUnusedLogicalRouterID( List<KXRouterConfig> configs ) {
        List<Integer> usedID = new ArrayList<Integer>();
        //iterate over the configs, stepping over the logical router
        for( KXRouterConfig config : configs ) {
            Collection<LogicalRouterData> logicalRouters = config.routerConfig.getLogicalRouters();
            for( LogicalRouterData logicalRouter : logicalRouters ) {
                usedID.add( logicalRouter.getRouterId() );
            }
        }
        return findUnusedID( usedID );
    }
        
    /**
     * Sorts the caller's list in place, then returns the smallest non-negative integer not in it,
     * or -1 if every value from 0 up to Integer.MAX_VALUE - 1 is taken. Example: [3, 0, 1] becomes
     * [0, 1, 3] and 2 is returned. Negative entries never match and never stop the inner scan.
     */
    static int findUnusedID( List<java.lang.Integer> usedIDList ) {
        Collections.sort( usedIDList );
        for( int x = 0; x < Integer.MAX_VALUE; x++ ) {
            boolean found = false;
            for( Integer usedID : usedIDList ) {
                if( usedID == x ) {
                    found = true;
                    break;
                }
                else if( usedID > x )
                    break;
            }
            if( found )
                continue;
            return x;
        }
        return -1;
        
    }
            
    /**
     * Struct which holds a router config for a specific com port.
     * <b>Used for combining multiple router configs into one.</b>
     * 
     */
    public static class KXRouterConfig {
        /**
         * comPort is one of the IDs produced by getPortIDs, and routerConfig is the parsed slot
         * config that the merge rewrites in place.
         */
        private final String comPort;
        private final RouterManagerData routerConfig;
        public KXRouterConfig(String comPort, RouterManagerData routerConfig) {
            this.comPort = comPort;
            this.routerConfig = routerConfig;
        }
        
    }
}
