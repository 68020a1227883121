package com.briberia.monako.sam.spi;

import com.briberia.monako.data.DeviceType;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.Entry;
import com.briberia.monako.sam.parser.CatalogParser;
import com.briberia.monako.sam.parser.EquipmentParser;
import com.briberia.monako.sam.parser.JavolutionXmlEquipmentParser;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.parser.ParserFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javolution.util.FastList;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsible for computing the location, in the class path, of 
 * all the different resource files we must read when doing the SAM 
 * data load.
 * 
 */
public class SystemAbstractModelManager {
    
    /**
     * Name of the default component that uses this manager
     */
    public static final String COMPONENT_NAME = "SAM";

    /**
     * The default frame file key 
     */
    public static final String DEFAULT_FRAME_FILE_KEY = "files.frames.default";

    /**
     * The default location where we should search for resources
     * as a package location
     */
    public static final String DEFAULT_RESOURCES_LOCATION = COMPONENT_NAME + "/";
    
    /**
     * The frame file key 
     */
    public static final String FRAME_FILE_KEY = "files.frame";

    /**
     * The name of the system property that can override the property file name
     */
    public static final String EQUIPMENT_CATALOG_PROPERTY = "com.briberia.monako.sam.spi.propertyFile";
    
    /**
     * The name of the file that contains references to all other 
     * file locations. The default value is monako-sam.properties,
     * but can be overriden by the system property
     * {@link SystemAbstractModelManager#EQUIPMENT_CATALOG_PROPERTY}.
     */
    public static final String DEFAULT_PROPERTY_FILE = System.getProperty(EQUIPMENT_CATALOG_PROPERTY, "monako-sam.properties");
    
    /**
     * Default file type of the frames and cards files
     */
    public static final String DEFAULT_FILE_TYPE = ".xml";
    
    /**
     * Key to find the file type (normally .xml) that we must assume 
     * this manager is dealing with.
     */
    public static final String FILE_TYPE_KEY= "files.type";
    
    /**
     * Key to find the path where we must assume the resource files
     * exist.
     */
    public static final String LOCATION_KEY = "files.location";
    
    /**
     * Key to find the names of all the card definition files 
     * in the application class path
     */
    public static final String CARD_FILE_KEY = "files.card";

    /**
     * Key to the catalog file name
     */
    public static final String CATALOG_FILE_KEY = "files.catalog";
    
    /**
     * Default name of the equipment catalog file
     */
    public static final String CATALOG_PREFIX = "equipment-catalog";
    
    
    /**
     * System logging
     */
    private static Log log = LogFactory.getLog(SystemAbstractModelManager.class);

    /**
     * Singleton instance
     */
    private static SystemAbstractModelManager instance;
    
    /**
     * The url to the property file we must load
     */
    private URL url;
    
    /**
     * Our configuration instance 
     */
    private Configuration config;

    /**
     * The lazily loaded equipment catalog
     */
    private volatile Catalog catalog;
    /**
     * This is the monitor that guards the lazy load of catalog in getCatalog.
     */
    private final Object catalogLock = new Object();
    
    /**
     * The location of all resources, a package name
     */
    private String location;

    /**
     * The location of all resources, a directory.
     * This defaults to {@link SystemAbstractModelManager#DEFAULT_RESOURCES_LOCATION}
     */
    private String resourcesLocation = DEFAULT_RESOURCES_LOCATION;
    
    /**
     * The devices instance that helps us find devices, frames etc.
     */
    private Devices devices;

    /**
     * The catalog file name that we must load 
     */
    private String catalogFileName;

    /**
     * Cache structure that helps us speedup retrieving the file 
     * name that we must use when trying to parse a configured default
     * frame file
     */
    private String defaultFrameFileName;
    
    /**
     * Cache structure that helps us speedup retrieving the file 
     * names that we must use when trying to parse a selected (in configuration)
     * default card file (static type)
     */
    private String[] cardFileNames;

    /**
     * Cache structure that helps us see all found devices
     */
    private String[] deviceFileNames;

    /**
     * The default fale type to be used when combined with the resource locator
     * in order to describe a resource file name.
     */
    private String fileType;

    /**
     * Cache structure that helps us speedup retrieving the file 
     * names that we must use when trying to parse all selected in configuration
     * frame files 
     */
    private String[] frameFileNames;
    
    /**
     * Cache structure holding the file names of all the entries found in the devices
     */
    private String[] fileNamesArray;
    
    
    /**
     * Cache structure holding the file names that we must use when trying
     * to parse the default frame file selected in configuration
     */
    private String[] defaultDeviceModelFiles;
    
    /**
     * Default constructor is hidden
     */
    private SystemAbstractModelManager() {
        // This runs during construction, so a missing property file makes getInstance throw
        // IllegalStateException. It also loads config, which getCatalogFileName and getLocation
        // later read directly. devices is still null here, so the default frame name is built with
        // the "SAM/" prefix.
        loadProperties();
    }
    
    /**
     * Lookup and return the frame equipment that is found for the 
     * select cluster ID
     * @param theClusterId Identifier of the cluster for which we want to obtain its frame
     * @return The frame's equipment for the selected cluster ID
     */
    public Equipment getFrame(String theClusterId) {
        
        // Asserts that we are receiving a real cluster ID
        assert(NumberUtils.isNumber(theClusterId));
        Equipment result = null;
        
        final Equipment[] frames = getFrames(theClusterId);
        for (Equipment item : frames) {
            // The file filter in getFrames(String) is a substring match. Id "1" also selects
            // "frame_12", so only the frame whose cluster id equals the argument exactly is kept.
            if (item.getCluster().getId().equals(theClusterId)) { 
                result = item; 
                break;
            }
        } 
       
        // This is null when no frame file matches or no parsed frame has this cluster id.
        return result;
    }
    
    /**
     * Retrieves the frame equipment, specified by the frame's Id universalId
     * @param theId Id of the frame we want to retrieve back.
     * @return The parsed equipment with all its cards
     * @throws ParserException If we are unable to parse the XML file that is 
     * mapped to the  key supplied by the argument
     */
    public Equipment retrieveFrameEquipment(String theId) throws ParserException {
        assert(NumberUtils.isNumber(theId)) : "The id argument must be a numerical value";
        // Parse failures reach the caller as IllegalArgumentException thrown from getFrames, not
        // as ParserException.
        return getFrame(theId);
    }

    /**
     * Retrieves the cards (as a collection), specified by the card's Id argument
     * @param theId Id of the card we want to retrieve back.
     * @return The cards of the parsed equipment
     * @throws ParserException If we are unable to parse the XML file that is 
     * mapped to the  key supplied by the argument
     */
    public List retrieveCards(String theId) throws ParserException {
        assert(NumberUtils.isNumber(theId)) : "The id argument must be a numerical value";
        Equipment e = null;
        // An assertion runs only with -ea. NumberUtils.isNumber also accepts values such as "1.5",
        // which Integer.parseInt rejects with NumberFormatException.
        e = getEquipmentParser(DeviceType.CARD.getName(),Integer.parseInt(theId)).parse();
        return e.getCards();
    }

    /**
     * Retrieves the devices (as a collection), specified by the device's Id argument
     * @param theId Id of the device we want to retrieve back.
     * @return The devices of the parsed equipment
     * @throws ParserException If we are unable to parse the XML file that is 
     * mapped to the  key supplied by the argument
     */
    public List retrieveDevices(String theId) throws ParserException {
        assert(NumberUtils.isNumber(theId)) : "The id argument must be a numerical value";
        Equipment e = null;
        e = getEquipmentParser(DeviceType.DEVICE.getName(),Integer.parseInt(theId)).parse();
        return e.getDevices();
    }

    /**
     * Singleton interface
     * @return The singleton instance of this manager
     */
    public static synchronized SystemAbstractModelManager getInstance(){
        // The first call builds the manager, which loads the property file from the class path.
        if (instance == null){
            instance = new SystemAbstractModelManager();
        }
        return instance;
    }
    
    /**
     * Retrieves the parser factory used by this manager
     * @return The parser factory
     */
    public ParserFactory getParserFactory() {
        return ParserFactory.getInstance();
    }

    /**
     * Retrieves the default equipment parser that must be used 
     * the domain specified in the singleton instance has 
     * @return The default equipment parser for the contextual domain
     */
    public EquipmentParser getEquipmentParser() {
        // loadProperties always assigns an array, possibly empty, so after construction the second
        // branch is the one taken.
        if(defaultDeviceModelFiles == null){
            return getParserFactory().getEquipmentParser();
        } else {
            return getParserFactory().getEquipmentParser(defaultDeviceModelFiles);
        }
    }
    
    /**
     * Retrieves the default equipment parser that must be used 
     * the domain specified in the singleton instance has 
     * @param theCatalogEntry the catalog entry for which we must obtain the parser
     * @return The default equipment parser for the contextual domain
     */
    public EquipmentParser getEquipmentParser(Entry theCatalogEntry) {
        // The entry id must parse as an int, and the tag must name a DeviceType.
        return getEquipmentParser(theCatalogEntry.getTag(), Integer.parseInt(theCatalogEntry.getId()));
    }

    /**
     * Retrieves the default equipment parser that must be used 
     * the domain specified in the singleton instance has 
     * @param theDeviceTypeTag The device type tag. It must contain one of the values on the enumeration {@link DeviceType}
     * @param theDeviceId The device id
     * @return The default equipment parser for the contextual domain
     */
    public EquipmentParser getEquipmentParser(String theDeviceTypeTag, int theDeviceId) {
        
        EquipmentParser result = null;
        
        // This check runs only with assertions enabled; otherwise the tag goes to findFileNames
        // unchecked.
        assert(DeviceType.getEnum(theDeviceTypeTag) != null) : "Invalid device type tag " + theDeviceTypeTag;

        try {
            
            final String[] fileNames = getDevices().findFileNames(theDeviceTypeTag, theDeviceId);

            // When no file maps to the tag and id, the result is null, and the caller receives
            // null rather than a parser.
            if (fileNames != null) {
                result = new JavolutionXmlEquipmentParser(fileNames);
            }
            
            return result;
            
        } catch (ConfigurationException e) {
            // Only the message of the ConfigurationException is kept; the cause is not attached.
            throw new IllegalArgumentException(
                "Unable to get parser for device type " +
                theDeviceTypeTag + ", id " + theDeviceId + ": " +
                e.getMessage()
            );
        }
        
    }

    /**
     * Retrieves a new equipment parser that would parse the models referenced by the model file argument
     * @param aModelFileNames The model file names that must be parsed
     * @return a new parser fly weight handle
     */
    public EquipmentParser getEquipmentParser(String[] aModelFileNames) {
        return getParserFactory().getEquipmentParser(aModelFileNames);
    }
    
    /**
     * Retrieves all frames available within the device configuration. 
     * This will cause all of the frame definition files to be parsed,
     * therefore use this with care as it can be a time consuming task
     * @return All of the frames for the configuration model
     */
    public Equipment[] getFrames(){
        
        final List<Equipment> frames = new FastList<Equipment>();
        
        final String[] frameFileNames = getFrameFileNames();
        
        // Each iteration overwrites element 0 and parses before the next overwrite, so one array
        // serves every file.
        final String[] frameFile = new String[1];
        
        for (String frameFileName : frameFileNames) {
            
            //forcing reuse of the string[]
            frameFile[0] = frameFileName;
            
            try {
                Equipment frame = getEquipmentParser(frameFile).parse();

                frames.add(frame);

            } catch (ParserException e) {
                
                // Only the message of the ParserException is carried, and the first failing file
                // ends the loop. An empty frame list gives an empty array.
                throw new IllegalArgumentException(
                    "Unable to parse frames " + e.getMessage()
                );
            }
        }
            
        return frames.toArray(new Equipment[frames.size()]);
    }

    /**
     * Retrieves the frames whose definition file name contains "frame_" followed
     * by the given frame id. Each matching frame definition file is parsed.
     * @param frameId Id of the frames we want to retrieve
     * @return The matching frames for the configuration model
     */
    public Equipment[] getFrames(String frameId){
  
        // For id "7" the pattern is "frame_7". It matches anywhere in the name, so "frame_70" is
        // selected too.
        String frameFilenamePatern = "frame_"+frameId;
        final List<Equipment> frames = new ArrayList<Equipment>();
        final String[] frameFileNames = getFrameFileNames();
        final String[] frameFile = new String[1];
        
        for (String frameFileName : frameFileNames) {
            if (frameFileName.contains(frameFilenamePatern)) {
            //forcing reuse of the string[]
            frameFile[0] = frameFileName;
            
                try {
                    frames.add(getEquipmentParser(frameFile).parse());
                } catch (ParserException e) {
                    // The first file that fails aborts the call, and frames already parsed are
                    // dropped. Unlike the no-argument overload, this one keeps the ParserException
                    // as the cause.
                    throw new IllegalArgumentException(
                        "Unable to parse frames " + frameFileName, e
                    );
                }
            }
        }
            
        return frames.toArray(new Equipment[frames.size()]);
    }
    
    /**
     * Retrieves a new equipment parser that would parse the models referenced by the model file URLs
     * @param theEquipmentURLs The model file names that must be parsed
     * @return a new parser fly weight handle
     */
    public EquipmentParser getEquipmentParser(URL[] theEquipmentURLs) {
        return getParserFactory().getEquipmentParser(theEquipmentURLs);
    }

    /**
     * Retrieves the device catalog parser for the configured catalog file
     * @return The device catalog parser
     * @throws ParserException
     */
    public CatalogParser getCatalogParser() throws ParserException {
        // getCatalogFileName always returns a built name, falling back to CATALOG_PREFIX, so the
        // factory is always given a file name here.
        if (getCatalogFileName() == null) {
            return getParserFactory().getCatalogParser();
        } else {
            return getParserFactory().getCatalogParser(getCatalogFileName());
        }
    }

    /**
     * Retrieves and returns the catalog object, built with the contents of 
     * the configured catalog file.
     * @return The equipment catalog
     */
    public Catalog getCatalog() {
        if (catalog == null) {
            // Double-checked lazy load: catalogLock ensures only one thread parses the catalog at
            // a time.
            synchronized (catalogLock) {
                if (catalog == null) {
                    try {
                        // The constructor is private and only getInstance creates an object, so
                        // this is the same manager as this.
                        CatalogParser parser = getInstance().getCatalogParser();
                        catalog = parser.parse();
                    } catch (ParserException e) {
                        // On failure catalog stays null, so the next call tries to parse again.
                        throw new IllegalStateException(
                            "Failed to parse and load the equipment catalog",
                            e
                        );
                    }
                }
            }
        }
        return catalog;
    }
    
    /**
     * Retrieves the device catalog parser for the given resource
     * @param theCatalogSourceLocator The resource representing the catalog instance 
     * to be parsed and returned
     * @return The device catalog parser
     * @throws ParserException if we are unable to create a parser that supports the source argument
     */
    public CatalogParser getCatalogParser(URL theCatalogSourceLocator) throws ParserException {
        return getParserFactory().getCatalogParser(theCatalogSourceLocator);
    }

    /**
     * Retrieves the device catalog parser for the given source locator
     * @param theCatalogSourceLocator The source locator representing the catalog instance 
     * to be parsed and returned
     * @return The device catalog parser
     * @throws ParserException if we are unable to create a parser that supports the source argument
     */
    public CatalogParser getCatalogParser(String theCatalogSourceLocator) throws ParserException {
        return getParserFactory().getCatalogParser(theCatalogSourceLocator);
    }
    
    /**
     * Loads the list of all the resource files that are specified and used by
     * the domain and component using this manager
     */
    private void loadProperties() {
        
        final List<String> models = new ArrayList<String>();
        
        if (getDefaultFrameFileName() != null) {
            models.add(getDefaultFrameFileName());
        }
        
        
        // With no default frame configured, this is an empty array, not null.
        defaultDeviceModelFiles = models.toArray(new String[models.size()]);
    }
    
    /**
     * Builds the file name. Uses the {@link SystemAbstractModelManager#resourcesLocation}, the name provided, and the
     * {@link SystemAbstractModelManager#fileType}. This resource file name is then used when loading frames or cards 
     * XML resource files.
     * 
     * @param fileName A raw file name without the parent directory or the extension.
     * @return The full file name to be used to load frames or cards. 
     */
    private String buildFileName(final String fileName) {
        // No separator is inserted, so resourcesLocation must end with "/". A catalog value of
        // "equipment-catalog" with the defaults gives "SAM/equipment-catalog.xml".
        final StringBuffer buffer = new StringBuffer(resourcesLocation);
        buffer.append(fileName);
        // Until getFileType caches it, the type is read from the configuration, which the
        // constructor loads before the default frame name is built.
        final String type = fileType != null ? fileType : config.getString(FILE_TYPE_KEY, DEFAULT_FILE_TYPE);
        // The setting may name the type without its dot ("xml"), as Devices accepts it.
        buffer.append(type.startsWith(".") ? type : "." + type);
        
        return buffer.toString();
    }

    /**
     * Retrieves all the card (instances of static cards) that are mapped in the
     * property file that we must load
     * @return All card file names that must be loaded when loading the input equipment
     */
    public String[] getCardFileNames() {
        if (cardFileNames == null) {
            try {
                List cards = getDevices().getCards();
                // The first successful result is cached; later changes to the devices are not
                // seen.
                cardFileNames = (String[]) cards.toArray(new String[cards.size()]);
            } catch (ConfigurationException e) {
                throw new IllegalStateException(
                    "Failed to load card file names: " + e.getMessage()
                );
            }
        }
        
        return cardFileNames;
    }

    /**
     * Retrieves the catalog file name that must be used to load the device as defined by the
     * input entry
     * @return The catalog file name
     */
    public String getCatalogFileName() {
        if (catalogFileName == null) {
            
            // We expect to have only one catalog file name
            List catalogList = config.getList(CATALOG_FILE_KEY);
            
            // When there are several entries, the first one wins with a warning. When there are
            // none, the default "equipment-catalog" is used.
            if (catalogList.size() > 1) {
                
                // only produce a warning if somebody configured more then one catalog file
                if (log.isWarnEnabled()) {
                    log.warn(
                        "loadProperties - The " + DEFAULT_PROPERTY_FILE + 
                        " file contains more then one catalog. Using first found"
                    );
                }

                catalogFileName = buildFileName((String) catalogList.get(0));
            } else if (catalogList.size() < 1) {
                catalogFileName = buildFileName(CATALOG_PREFIX);
            } else {
                catalogFileName = buildFileName((String) catalogList.get(0));
            }
            
            if (log.isInfoEnabled()) {
                log.info("Equipment catalog file name is: " + catalogFileName);
            }
        }
        
        return catalogFileName;
    }
    
    /**
     * Retrieves the {@link SystemAbstractModelManager#defaultDeviceModelFiles}. This is the
     * current set of default model files used by {@link SystemAbstractModelManager#getEquipmentParser()}
     * @return The set of default model files that must be loaded if using this manager.
     */
    public String[] getDefaultDeviceModelFiles() {
        // The cached array itself is returned, and it is the array getEquipmentParser passes on,
        // so changing its elements changes what that parser loads.
        return defaultDeviceModelFiles;    
    }
   
    /**
     * Retrieves the configured frame file name, found in the {@link SystemAbstractModelManager#DEFAULT_PROPERTY_FILE}
     * and under the key pattern {@link SystemAbstractModelManager#DEFAULT_FRAME_FILE_KEY}.
     * @return the configured default frame file name.
     */
    public String getDefaultFrameFileName(){
        if(defaultFrameFileName == null) {
            try {
                
                // Only the first value of the key is used; any further values produce a warning.
                List defaultFrames = getConfig().getList(DEFAULT_FRAME_FILE_KEY);
                
                if (defaultFrames.size() > 0) {
                    String value = (String) defaultFrames.get(0);
                    
                    if (log.isWarnEnabled() && defaultFrames.size() > 1) {
                        log.warn(
                            "loadProperties - The " + DEFAULT_PROPERTY_FILE + 
                            " file contains more then one default frame. Using first found: " + value
                        );
                    }

                    defaultFrameFileName = buildFileName(value);
                } else {
                    // A null result is not cached, so every call with no configured default frame
                    // reads the configuration again.
                    defaultFrameFileName = null;
                }
                
            } catch (ConfigurationException e) {
                throw new IllegalStateException(
                    "Unable to load default frame file name: " + e.getMessage()
                );
            }
        }
        return defaultFrameFileName;
    }
    
    /**
     * Retrieves all the device files that are mapped in the property file that we must load
     * @return All device file names that must be loaded when loading the input equipment
     */
    public String[] getDeviceFileNames() {
        if (deviceFileNames == null) {
            try {
                Devices devices = getDevices();
                deviceFileNames =(String[]) devices.getDevices().toArray(new String[devices.getDevices().size()]);
            } catch (ConfigurationException e) {
                throw new IllegalStateException(
                    "Unable to get devices: " + e.getMessage()
                );
            }
        }
        
        return deviceFileNames;
    }
    
    /**
     * Retrieves the URL to the property file that we must load
     * @return The property file locator 
     */
    private URL getURL() {
        if (url == null) {
            // This local shadows the field; the field is set below and is what gets returned.
            URL url = getClass().getClassLoader().getResource(DEFAULT_PROPERTY_FILE);
            if (url == null) {
                throw new IllegalStateException(
                    "Unable to find file '" + DEFAULT_PROPERTY_FILE + 
                    "' in application class path"
                );
                
            }
            this.url = url;
        }
        
        return url;
    }
    
    /**
     * Retrieves and buildrs the properties configuration object
     * @return the properties configuration instance
     * @throws ConfigurationException if we are unable to load the properties
     */
    private Configuration getConfig() throws ConfigurationException {
        if (config == null) {
            URL url = getClass().getClassLoader().getResource(
                    DEFAULT_PROPERTY_FILE
            );

            if (url == null) {
                throw new IllegalStateException(
                        "Unable to find file '" + DEFAULT_PROPERTY_FILE + "' in application class path"
                );

            }
            
            // The properties are read from the URL while this object is built; a read failure
            // surfaces as ConfigurationException.
            config = new PropertiesConfiguration(url);
        }
        
        return config;
    }
    
    /**
     * Retrieves the location of the resource files, the directory in the class path
     * @return The resource files location
     */
    private String getLocation() {
        if (location == null) {
            
            // This relies on config being loaded before the call, which getDevices does. A missing
            // key falls back to DEFAULT_RESOURCES_LOCATION.
            location = config.getString(LOCATION_KEY);
            
            if (location == null) {
                location = DEFAULT_RESOURCES_LOCATION;
            }
        }
        
        return location;
    }
    
    /**
     * Retrieves and returns the devices instance 
     * @return The devices instance 
     * @throws ConfigurationException if we are unable to load them from the current configuration
     */
    Devices getDevices() throws ConfigurationException {
        if (devices == null) {
            URL url = getURL();
            // The returned configuration is discarded; the call only makes sure the config field
            // is loaded, because getLocation and getCatalogFileName read that field directly and
            // do not load it themselves.
            getConfig();
            
            String location = getLocation();
            String type = getFileType();
            // The catalog name is built here, before resourcesLocation is replaced below, so it
            // still uses the prefix in force at this moment (the default "SAM/" on first use),
            // e.g. "SAM/equipment-catalog.xml".
            String catalogFileName = getCatalogFileName();
            this.devices = new Devices(url, catalogFileName, location, type);
            
            // Lookup the devices package 
            resourcesLocation = getDevices().getPath();
        }
        
        return devices;
    }
    
    /**
     * Retrieves the file type that we must assume this manager works with
     * @return The file type of the resource files 
     * @throws ConfigurationException if we are unable to load them from the current configuration
     */
    private String getFileType() throws ConfigurationException {
        // fileType starts as null, so FILE_TYPE_KEY is read on the first call and then cached.
        if (fileType == null) {
            
            fileType = getConfig().getString(FILE_TYPE_KEY);
            
            if (fileType == null) {
                fileType = DEFAULT_FILE_TYPE;
            }
        }
        
        return fileType;
    }
    
    /**
     * Retrieves all the frame files list from devices
     * @return the file name list, composed of all the frames found in the {@link Devices} instance
     */
    public String[] getFrameFileNames() {
        if (frameFileNames == null) {
            
            try {
                Devices devices = getDevices();
                // getInstance returns this same singleton, so this fills the cache that is
                // returned below.
                getInstance().frameFileNames = (String[]) devices.getFrames().toArray(new String[devices.getFrames().size()]);
            } catch (ConfigurationException e) {
                throw new IllegalStateException(
                    "Unable to get file names: " + e.getMessage()
                );
            }
        }
        
        return frameFileNames;
    }

    /**
     * Retrieves all the file names list
     * @return the file name list, composed of all the files found in the {@link Devices} instance
     */
    String[] getFileNamesArray() {
        if(fileNamesArray == null ) {
            
            try {
                Devices devices = getDevices();
                getInstance().fileNamesArray = (String[]) devices.getEntries().toArray(new String[devices.getEntries().size()]);
            } catch (ConfigurationException e) {
                throw new IllegalStateException(
                    "Unable to get file names: " + e.getMessage()
                );
            }
        }
        
        return fileNamesArray;
    
    }
}
