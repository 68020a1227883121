package com.briberia.monako.map.bundle;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.command.dictionary.util.SlotIdUtil;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationConverter;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The purpose of this class is to return the URIString for a specific signal
 * number and URIType defined in UriType in the current frame. 
 * 
 * The frame model ID is used as a prefix to identify the following data:
 *      
 *      UriType
 *          Number of entries:
 *              [Frame Model ID].[UriType].count
 * 
 *          Uri Strings for each signal. 
 *              [Frame Model ID].[UriType].[Signal number]
 * 
 * It also maps hard slot ids to logical slot ids (and back) and to frame ids,
 * using the slot/logical id bundle.
 */
public class UriBundleUtil implements SlotIdUtil {
    
    private static Log log = LogFactory.getLog(UriBundleUtil.class);
    
    public static final String URI_TYPED_BUNDLE_FILE_NAME = "equipment_URI_typed_bundle.properties";
    public static final String SLOT_LOGICALID_FILE_NAME = "slot_logicalid_bundle.properties";
    public static final String BUNDLES_PATH = "/com/briberia/monako/bundles/generated/";
    public static final char SEPARATOR = '.';
    
    public enum UriType {
        VIDEO, AUDIO_EMB, AUDIO_DISCRETE, GPI, ROUTER, SLOT, LTC, HDM
    }
	
    /**
     * The constructor loads from these two full paths, not from BUNDLES_PATH and the file name
     * constants above.
     */
    static String location = "/com/briberia/monako/bundles/generated/equipment_URI_typed_bundle.properties";
    static String LOGICAL_ID_MAP_LOCATION = "/com/briberia/monako/bundles/generated/slot_logicalid_bundle.properties";
    private static volatile Properties props;
    private static volatile Properties logicalIdMapping;
    /**
     * Maps "[model].[logicalSlot]" to the hard slot id. Only the constructor fills it and reset()
     * never clears it, so entries from an earlier load stay after a reload.
     */
    private static Map<String, String> reverseLogicalMapping=new Hashtable<String, String>();
    private static UriBundleUtil bundleUtil = null;
    
    private static String frameModelId;
    
    /**
     * Every field set here is static. A missing or unreadable bundle leaves an empty Properties,
     * so lookups fall back to count 0, a null URI, the input slot id or "master".
     */
    private UriBundleUtil()
    {
        // getCount and getUri use the model id read here. The slot lookups read it again on each
        // call.
        frameModelId = NativeInfo.getFrameModelId();
        
		// initialize URI hashtable
        Properties loadedProps = new Properties();
        URL    locationUrl = getClass().getResource(location);
	    		
		try
		{
                if( locationUrl != null ) {
                    Configuration config = new PropertiesConfiguration(locationUrl);
                    loadedProps = ConfigurationConverter.getProperties(config);
                }
                else {
                        log.error("Could not load properties bundle : " + location);
                }
	    } catch (ConfigurationException e) {
		log.error("Could not load properties bundle : " + location, e);
	    }
        props = loadedProps;
                
		Properties loadedMapping = new Properties();
        URL    logicalMappingUrl = getClass().getResource(LOGICAL_ID_MAP_LOCATION);
        try
		{
                if( logicalMappingUrl != null ) {
                    Configuration config = new PropertiesConfiguration(logicalMappingUrl);
                    loadedMapping = ConfigurationConverter.getProperties(config);
                
                    Set entries = loadedMapping.entrySet();
                    
                    Iterator entriesIterator = entries.iterator();
                    
                    // build the logical -> hard slot mapping from "[model].[hardSlot]=[logicalSlot]" entries
                    while(entriesIterator.hasNext()) {
                    
                        Map.Entry entry = (Map.Entry) entriesIterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        
                        // split takes a regex, so the dot must be escaped.
                        String []keySplit = key.split("\\."); 
                        
                        // Only "[model].[hardSlot]" keys are reversed, so three-part
                        // "[model].[slot].frameId" keys are skipped. For example, "X.3=5" yields
                        // "X.5" -> "3". If two hard slots share a logical id, the one iterated
                        // last wins.
                        if (keySplit.length == 2 ) {
                            String newKey = keySplit[0] + "." + value;
                            String newValue = keySplit[1];
                            reverseLogicalMapping.put(newKey, newValue);
                        }
                    }
                    
                }
                else {
                    log.error("Could not load properties bundle : " + LOGICAL_ID_MAP_LOCATION);
                }
        }
        catch (ConfigurationException e) {
        	log.error("Could not laod properties bundle : " + LOGICAL_ID_MAP_LOCATION, e);
    	}    
        logicalIdMapping = loadedMapping;
    }
    
    /**
     * The lazy creation is synchronized, so only one instance is built per load.
     */
    public static synchronized UriBundleUtil getInstance()
	{    	
    	if (bundleUtil == null)
        {  
    		bundleUtil = new UriBundleUtil();            
        }
    	return bundleUtil;
    }
    
    /**
     * The next getInstance() call reloads both bundles.
     */
    public static synchronized void reset() {
    	bundleUtil = null;
    }
	
	/**
	 * A missing count key makes parseInt(null) throw NumberFormatException, which is returned as
	 * 0.
	 */
	public int getCount(UriType type)
	{
		try
		{
			int count = 0;
			if ( props != null )
			{
				String obj = (String)props.get(frameModelId +'.'+type
				        +'.'+"count");
				count = Integer.parseInt(obj);
			}
			else
				log.error("uri properties uninitialized");
			return count;
		}
		catch(NumberFormatException nfe)
		{
		    return 0;
		}
	}
	
	/**
	 * Returns null when the bundle has no entry for this model, type and signal.
	 */
	public String getUri(UriType type, int signal)
	{
		String uri = null;
		if ( props != null)
		{
		    uri = (String)props.get(frameModelId+'.'+type
		            +'.'+signal);
		}
		else
			log.error("uri properties uninitialized");
		return uri;
	}
	
    /**
     * Will return the logical slot id for a hard slot id that corresponds to the
     * current frame model.
     * 
     * @param hardSlotId hard slot id
     * @return same number as hardSlotId if no mapping exists for the specified slot Id. The logical
     * slot id number if it was found.
     */
    public int getLogicalSlotId(int hardSlotId) {
        
        if (logicalIdMapping != null) {
        
            String key = NativeInfo.getFrameModelId() + "." + hardSlotId;
            
            String logicalId = (String )logicalIdMapping.get(key);
            
            if (logicalId != null) {
                // A non-numeric mapped value throws NumberFormatException to the caller.
                return Integer.parseInt(logicalId);
            }
        }
        else {
            log.error("Logical id mapping is not initialized");
        }
        
        log.debug("Logical id mapping not found for hardSlotId: " + hardSlotId);
        
        return hardSlotId;
    }

    /**
     * Will return the hard slot id for a specific logical slot id that corresponds to the
     * current frame model.
     * 
     * @param logicalSlotId logical slot id
     * @return same number as logicalSlotId if no mapping exists for the specified slot Id. The hard
     * slot id number if it was found.
     * 
     */
    public int getHardSlotId(int logicalSlotId) {
        
        // The null check is on the forward mapping, but the lookup uses reverseLogicalMapping.
        if (logicalIdMapping != null) {
        
            String key = NativeInfo.getFrameModelId() + "." + logicalSlotId;
            
            String hardId = reverseLogicalMapping.get(key); 
            
            if (hardId != null) {
                return Integer.parseInt(hardId);
            }
        }
        else {
            log.error("Logical id mapping is not initialized");
        }
        
        log.debug("hardSlotId mapping not found for logicalSlotId: " + logicalSlotId);
        
        return logicalSlotId;
    }

    /**
     * Returns the frame Id for the specific hardSlot id.
     * 
     * @param hardSlotId hard slot id
     * @return the mapped frame id, or "master" if none is found
     */
    public String getFrameId(int hardSlotId) {
        
        if ( logicalIdMapping != null)
        {
            // Key form is "[model].[hardSlot].frameId".
            String key = NativeInfo.getFrameModelId() 
                + "." + hardSlotId + ".frameId";
            
            String frameid = (String)logicalIdMapping.get(key); 
            
            if (frameid != null) {
                return frameid;
            }
        }
        else
        {
            log.error( "Logical id mapping is not initialized" );
        }
            
        return "master";
    }
        
}
