package com.briberia.monako.dao.impl;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class to retrieve lists of factory defaults beans
 */
public class FactoryDefaultsHelper {
    
    /**
     * packageSeparator used by resource getter routines
     */
    private static final String RESOURCE_PACKAGE_SEPARATOR = "/";
    
    /**
     * A helper class to encapsulate factory defaults resource definition
     */
    public class FactoryEntry {
        URL url;
        String name;
        //the path to the defaults resource for this entry
        String path;
        //the data collection which the resource belongs to
        String collection;
        
        /**
         * Splits a jar entry name relative to data_defaults_path of the enclosing helper, so that
         * field must be set before any entry is built. With data_defaults_path "data/defaults/x/",
         * "data/defaults/x/coll/sub/a.xml" gives collection "coll", path "/sub" and name "a.xml",
         * while "data/defaults/x/coll/a.xml" gives path "" and name "a.xml".
         */
        private FactoryEntry(String resourceName) {

            collection = StringUtils.substringAfter(resourceName, 
                            data_defaults_path);
            if (collection.indexOf("/") != -1) {
                collection = StringUtils.substringBefore(collection, "/");
            } else {
                // A file directly under the id folder has no collection and gets "". Searching for
                // "" below then keeps the whole resource name, so the path becomes its folder
                // part, e.g. "data/defaults/x".
                collection = "";
            }
            // Takes the text after data_defaults_path followed by the collection name, keeping its
            // leading "/", e.g. "/sub/a.xml".
            path = StringUtils.substringAfter(resourceName,
                    collection.length() == 0 ? collection : data_defaults_path + collection);
            if (path.lastIndexOf("/") != -1) {
                name = StringUtils.substringAfterLast(path, "/");
                path = StringUtils.substringBeforeLast(path, "/");
            }
            else {
                name = path;
                path = "";
            }
            url = ConfigurationUtils.locate(resourceName);
        }
        
        public String getName() {
            return name;
        }
        public String getPath() {
            return path;
        }
        /**
         * The split drops empty segments, so the leading "/" adds no element. "/sub/deeper" gives
         * [sub, deeper] and "" gives an empty list.
         */
        public List getPathAsList() {
            String[] pathElements = StringUtils.split(path,RESOURCE_PACKAGE_SEPARATOR);
            List pathList = new ArrayList();
            for (int i=0;i<pathElements.length;i++)
                pathList.add(pathElements[i]);
            return pathList;
        }
        public URL getUrl() {return url;}
        public String getCollection() {return collection;}
        public String toString() {
           return "FactoryEntry[col="+collection+ " path="+path+
               " name="+name+" url="+url; 
        }
    }
    
    /** The logger 
     */
    private static final Log log = LogFactory.getLog(FactoryDefaultsHelper.class);
    
    /**
     * The path of the factory defaults resource data.
     */
    private static final String DATA_DEFAULTS_PATH = "data/defaults/";
    
    /**
     * The Factory Defaults resource is not accesed directly but instead a marker the 
     * other files containing the factory defaults configuration and data are accessed.
     */
    private static final String FACTORY_DEFAULTS_RESOURCE = DATA_DEFAULTS_PATH+
                                                            "factoryDefaults.xml";
    /**
     * The file containing mappings between keys and values to be substituted
     * in the factory defaults files.
     */
    private static final String FACTORY_DEFAULTS_MAPPING_FILE = DATA_DEFAULTS_PATH+
                                                       "defaultsMapping.properties";

    /**
     * The key in the mapping file where we retrieve the defaults factory id to be used.
     */
    private static final String DEFAULTS_ID_KEY = "defaults.id";
    
    /**
     * The singleton id
     */
    private static String lastId;
    
    /**
     * The instance created for lastId.
     */
    private static FactoryDefaultsHelper instanceForLastId;
    
    /**
     * The list of factory beans defined in the XML configuration
     */
    private List factoryEntries = new ArrayList();

    private String data_defaults_path;
    
    /**
     * Creation of the factory defaults list of entries
     * @param id the factory defaults id
     */
    private FactoryDefaultsHelper(String id) {
        // Entries are found by listing the jar that holds the marker resource, so the marker must
        // be packaged in a jar; the cast below assumes a jar: URL. Failures leave factoryEntries
        // empty rather than throwing, and getInstance still caches that empty helper.
        URL resourceURL = ConfigurationUtils.locate(FACTORY_DEFAULTS_RESOURCE);
        if (resourceURL!=null) {
            if (log.isDebugEnabled())
                log.debug("Factory defaults resource URL is: "+resourceURL);  
            try {
                JarURLConnection urlConnection = 
                   (JarURLConnection)resourceURL.openConnection();
                JarFile jarFile = urlConnection.getJarFile();
                JarEntry defaultsMappingEntry 
                    = jarFile.getJarEntry(FACTORY_DEFAULTS_MAPPING_FILE);
                if (defaultsMappingEntry == null)
                    throw new IOException("Missing " + FACTORY_DEFAULTS_MAPPING_FILE);
                ConfigurationUtils.locate(defaultsMappingEntry.getName());
                // Set before the loop because every FactoryEntry reads it. A null id is
                // concatenated as the text "null".
                data_defaults_path = DATA_DEFAULTS_PATH+id+RESOURCE_PACKAGE_SEPARATOR;
                Enumeration entries = jarFile.entries();
                while(entries.hasMoreElements()) {
                    JarEntry entry = (JarEntry)entries.nextElement();
                    String name = entry.getName();
                    //include only resources under the data_defaults_path
                    //and exclude the FACTORY_DEFAULTS_RESOURCE
                    if (name.startsWith(data_defaults_path) && 
                        !name.startsWith(FACTORY_DEFAULTS_RESOURCE) &&
                        !name.endsWith("/")) {
                        
                        // Names ending in "/" are jar directory entries and are skipped above, so
                        // every entry here is a file.
                        FactoryEntry factoryEntry = new FactoryEntry(name);
                        factoryEntries.add(factoryEntry);
                    }
                }
            }
            catch (IOException ex) {
                log.error("The factory defaults URL is not valid! No factory data will be found.",ex);
            }            
        }
        else {
            log.error("Factory Defaults cannot be retrieved since the resource "+
                       FACTORY_DEFAULTS_RESOURCE+" is missing.");
        }
        
    }
    
    /**
     * Retrieves an instance of defaults factory helper
     * @return the helper for the default factory id
     */
    public final static FactoryDefaultsHelper getInstance() {
        return getInstance(null);
    }

    /**
     * Only one helper is cached. A request for a different id discards it and rebuilds from the
     * jar. A null id is replaced by the configured default id, which may itself be null;
     * StringUtils.equals treats two nulls as equal.
     */
    public final static FactoryDefaultsHelper getInstance(String id) {
        if (id==null)
            id = getDefaultFrameId();
        if (!StringUtils.equals(id,lastId))
            instanceForLastId = null;
        if (instanceForLastId==null) {
            instanceForLastId = new FactoryDefaultsHelper(id);
            // lastId is recorded only after construction returns.
            lastId = id;
        }
        return instanceForLastId;
        
    }
    /**
     * Retrieves a list containing all the entries matching a certain collection name
     * @param collectionName
     * @return The list of factory defaults entries filtering by collection name
     */
    public List getFactoryEntries(String collectionName) {
        // Matches the collection exactly and case-sensitively. "" selects files directly under the
        // id folder, and null matches nothing. The returned list is new, but the entries in it are
        // shared.
        List filteredList = new ArrayList();
        Iterator iter = factoryEntries.iterator();
        while (iter.hasNext()) {
            FactoryEntry entry = (FactoryEntry)iter.next();
            if (entry.getCollection().equals(collectionName)) {
                filteredList.add(entry);
            }
        }
        return filteredList;
    }

    /** Retrieves the default factory id for a certain frameTypeId code
     * @param frameTypeId The code identifying the frameType
     * @return The default factory id to be used
     */
    public static String getDefaultIdForFrameType(String frameTypeId)  {
        // Reads key "defaults.id.frametypeid.<frameTypeId>.defaults" from the mapping file, e.g.
        // frameTypeId "7" reads "defaults.id.frametypeid.7.defaults". Returns null when the marker
        // resource is missing or the key is absent. Any exception is logged and also gives null.
        String id = null;
        URL resourceURL = ConfigurationUtils.locate(FACTORY_DEFAULTS_RESOURCE);
        if (resourceURL!=null) {
            if (log.isDebugEnabled())
                log.debug("Factory defaults resource URL is: "+resourceURL);  
            try {
                JarURLConnection urlConnection = 
                   (JarURLConnection)resourceURL.openConnection();
                JarFile jarFile = urlConnection.getJarFile();
                JarEntry defaultsMappingEntry 
                    = jarFile.getJarEntry(FACTORY_DEFAULTS_MAPPING_FILE);
                URL url = ConfigurationUtils.locate(defaultsMappingEntry.getName());
                PropertiesConfiguration config = new PropertiesConfiguration(url);
                id = config.getString(DEFAULTS_ID_KEY+".frametypeid."+frameTypeId+".defaults");
            }
            catch (Exception ex) {
                log.error("cannot retreive frameTypeId to default factory id mapping",ex);
            }
        }
        return id;
    }
    
    
    /**
     * @return The factoryDefaults id
     */
    public static String getDefaultFrameId() {
        // Reads "defaults.id" from the mapping file found through the marker's jar, reopening the
        // jar connection on each call. A missing marker gives null. Configuration and I/O errors
        // are logged and give null; other exceptions propagate.
        URL resourceURL = ConfigurationUtils.locate(FACTORY_DEFAULTS_RESOURCE);
        if (resourceURL!=null) {
            if (log.isDebugEnabled())
                log.debug("Factory defaults resource URL is: "+resourceURL);  
            JarURLConnection urlConnection = null;
            try {
                urlConnection = (JarURLConnection)resourceURL.openConnection();
                JarFile jarFile = urlConnection.getJarFile();
                JarEntry defaultsMappingEntry 
                    = jarFile.getJarEntry(FACTORY_DEFAULTS_MAPPING_FILE);
                if (defaultsMappingEntry == null)
                    throw new IOException("Missing " + FACTORY_DEFAULTS_MAPPING_FILE);
                URL url = ConfigurationUtils.locate(defaultsMappingEntry.getName());
                Configuration config = new PropertiesConfiguration(url);
                return config.getString(DEFAULTS_ID_KEY);
            }
            catch (ConfigurationException ex) {
                log.error("The factory defaults configuration is not valid or is absent! No factory data will be found.",ex);
            }
            catch (IOException ex) {
                log.error("The factory defaults URL is not valid! No factory data will be found.",ex);
            }
        }
        return null;
    }
}
