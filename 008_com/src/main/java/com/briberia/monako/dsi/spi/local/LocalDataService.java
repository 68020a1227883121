package com.briberia.monako.dsi.spi.local;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.DummyListener;
import com.briberia.monako.dsi.spi.DSIManagementMBean;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Routes each URI to a provider registered in dsi.properties, and also serves as the management
 * MBean.
 */
final public class LocalDataService implements DataServiceInterface, DSIManagementMBean {
    private static final String DSI_RESOURCE_NAME = "dsi.properties";

    private static Log log = LogFactory.getLog(LocalDataService.class);

    private static boolean loaded = false;

    private static Object loadLock = new Object();

    private final DummyListener dummyListener = new DummyListener();



    /**
     * The registry of available DataServiceInterface implementations for a given URI.
     */
    private static Map<URINode,DataServiceInterface> dsiImpl = new ConcurrentHashMap<URINode,DataServiceInterface>();

    public LocalDataService() {

        // loaded and dsiImpl are static, so the constructor loads the file only once per class
        // however many instances exist. The lock stops two constructors from loading at the same
        // time.
        synchronized (loadLock) {
            if (!loaded) {
                loaded = true;
                load();
            }
        }

        // Registration runs for each instance. A failure is only logged, so data calls still work
        // without JMX.
        registerDSIManagement();
    }

    protected void registerDSIManagement() {
        try {
            MBeanUtils.registerMBean(this,
                                     DSIManagementMBean.MBEAN_NAME,
                                     DSIManagementMBean.class);
        } catch ( Exception e ) {
            if ( log.isWarnEnabled() )
                log.warn("Failed to register MBean '"+DSIManagementMBean.MBEAN_NAME+"': "
                    + e.getMessage());
        }
    }



    /**
     * Each property maps a URI root to a provider class name. A missing or unreadable file throws
     * IllegalStateException. A bad URI, an unknown class, a failed instantiation or a class that
     * does not implement DataServiceInterface only skips that entry.
     */
    private void load() {
        Properties prop = new Properties();
        ClassLoader cl = getClass().getClassLoader();
        URL url = cl.getResource(DSI_RESOURCE_NAME);
        if (url != null) {
            try {
				InputStream in = url.openStream();
				try {
					prop.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
                String msg = "Unable to read or parse MANDATORY resource file: "+ DSI_RESOURCE_NAME + ". The " +
                "file content or file permissions are probably incorrect.";
                throw new IllegalStateException(msg);
			}

            Enumeration propertyNames = prop.propertyNames();
            while(propertyNames.hasMoreElements()) {
                Object propName = propertyNames.nextElement();
                Object value = prop.get(propName);

                // Properties can hold non-String entries put there directly, so only String pairs
                // are used.
                if( value instanceof String && propName instanceof String) {
                    String rootName = (String) propName;
                    String className = (String) value;

                    URINode root;
                    try {
                        root = URITreeNode.create(rootName);
                    } catch (IllegalArgumentException invalidUri) {
                        String msg = "Invalid URI: " + rootName + " in resource file: " +
                            DSI_RESOURCE_NAME + ". This entry will be ignored.";
                        log.warn(msg);
                        continue;
                    }
                    try {
                        Class spiClass = Class.forName(className);
                        Object newSpi = null;

                        // Search the _already_a instantiated_ matching Class for another URI now, *in the Values* of the
                        // clazzes Map... and if already instantiated, use it as the SPI for this URI
                        for(Iterator iterator = dsiImpl.values().iterator(); iterator.hasNext();) {
                            Object spi = (DataServiceInterface) iterator.next();
                            if(spiClass.isInstance(spi)) {
                                newSpi = spi;
                                break;
                            }
                        }

                        // Instantiate the Class if it was not already instantiated
                        if(newSpi == null) {
                            // Needs an accessible no-argument constructor.
                            newSpi = spiClass.newInstance();

                            // Final check: make sure our service implements the DataServiceInterface
                            if(!(newSpi instanceof DataServiceInterface)) {
                                String msg =
                                "The Class "+className+" specified for the uri " +
                                rootName + " in resource file: " + DSI_RESOURCE_NAME +
                                " does not implement the " +
                                DataServiceInterface.class.getName() +
                                " interface. This entry will be ignored.";
                                log.warn(msg);
                                continue;
                            }
                        }

                        // OK we have found, instantiated and validated our DSI Impl: we remember it!
                        dsiImpl.put(root, (DataServiceInterface) newSpi);

                    } catch (ClassNotFoundException classNotFound) {
                        String msg = "Unable to load DSI/SPI Class: " + className;
                        // A missing class is logged only at info level and the entry is skipped.
                        log.info(msg);

                    } catch (InstantiationException instantiationFailure) {
                        String msg = "Unable to instantiate DSI/SPI Class: " + className;
                        log.warn(msg);

                    } catch (IllegalAccessException illegalAccess) {
                        String msg = "Unable to access DSI/SPI Class: " + className;
                        log.warn(msg);

                    }
                }
            }
            if (log.isDebugEnabled())
                    log.debug("DSI registered plugs: " + dsiImpl);
        } else {
            String msg = "Unable to find MANDATORY resource file: " + DSI_RESOURCE_NAME + ". The file is probably missing.";
            throw new IllegalStateException(msg);
        }
    }

    public void bindListener(URINode lUri, DataListener listener, DataClassEnum dataClassEnum)
        throws DataServiceException {
        // A null listener is rejected before lookup. A null URI fails in locateSPIFinal when
        // toString is called on it.
        if(listener == null)
            throw new DataServiceException("DataListener cannot be null");

        DataServiceInterface dsi = locateSPI(lUri);
        if(dsi != null) {
            dsi.bindListener(lUri, listener, dataClassEnum);
        } else {
            throw new DataServiceException("No adequate service provider found for URI " + lUri);
        }
    }

    public void unBindListener(URINode lUri, DataListener client) throws DataServiceException {
        if(client == null)
            throw new DataServiceException("DataListener cannot be null");

        DataServiceInterface dsi = locateSPI(lUri);
        if(dsi != null) {
            dsi.unBindListener(lUri, client);
        } else {
            throw new DataServiceException("No adequate service provider found for URI " + lUri);
        }
    }

    private DataServiceInterface locateSPI(URINode lUri) {
        // On a miss the service rereads dsi.properties and searches again, so roots or classes
        // that become available after startup can be found. Every miss costs a full reload.
        DataServiceInterface dspi = locateSPIFinal(lUri);

        // Failure: reload dsi.properties and try again
        if(dspi == null) {
            synchronized (loadLock) {
                load();
            }
            return locateSPIFinal(lUri);
        }
        return dspi;
    }

    private DataServiceInterface locateSPIFinal(URINode lUri) {
        String clientUri = lUri.toString();
        // The match is a plain string prefix: root "a/b" also matches "a/bc/d". HashMap order is
        // unspecified, so when several roots match, the first one that accepts the URI wins.
        for(Iterator iterator = dsiImpl.keySet().iterator(); iterator.hasNext();) {
            Object key = (URINode) iterator.next();
            assert (key instanceof URINode) : "Internal error: dsiImpl list is invalid";
            String spiUri = ( key ).toString();
            Object v = dsiImpl.get(key);
            assert (v instanceof DataServiceInterface) : "Internal error: dsiImpl list is invalid";
            DataServiceInterface dspi = (DataServiceInterface) v;

            if(clientUri.startsWith(spiUri)) {
                // OK we found a SPI_URI which is a the initial substring of the client_URI.
                // Now we only need to check the actual implementation behind spiUri is_indeed_ supporting the client_URI.
                if(dspi.isUriSupported(lUri)) {
                    if (log.isDebugEnabled())
                        log.debug("locateSPI - The DataServiceInterface [" + dspi + "] has been found for the uri: " + lUri);
                    return dspi;
                }
            }
        }
        return null;
    }

    /**
     * Convenience method to know if a DSI available for the uri requested
     * @param uri the URI string requested
     * @return true if a matching provider for the uri has been found, false otherwise
     */
    public boolean isUriSupported(URINode uri) {
        // Unlike a provider's own check, a miss here can trigger a reload of dsi.properties.
        return locateSPI(uri) != null;
    }

    public Data getData(URINode uri) throws DataServiceException {
        DataServiceInterface dsi = locateSPI(uri);
        if(dsi != null) {
            return dsi.getData(uri);
        } else {
            throw new DataServiceException("No adequate service provider found for URI " + uri);
        }
    }

    public Data getData(DataListener listener, URINode uri) throws DataServiceException {
        DataServiceInterface dsi = locateSPI(uri);
        if(dsi != null) {
            return dsi.getData(listener, uri);
        } else {
            throw new DataServiceException("No adequate service provider found for URI " + uri);
        }
    }

    public Data getCurrentData(URINode uri) throws DataServiceException {
        DataServiceInterface dsi = locateSPI(uri);
        if(dsi != null) {
            return dsi.getCurrentData(uri);
        } else {
            throw new DataServiceException("No adequate service provider found for URI " + uri);
        }
    }

    /**
     * @param aDataURI
     * @return corresponding Data
     */
    private Data getData( String aDataURI ) throws DataServiceException {
        // URITreeNode.create throws IllegalArgumentException on a malformed string, as handled in
        // load. That exception is not converted to a DataServiceException.
        return getData( URITreeNode.create(aDataURI) );
    }


    // Temporary bridge to URINodes.
    /**
     * @param uri
     * @param aDataClassEnum Enumeration of class of Data required
     * @return the global instance of the Data corresponding to the parameter.
     */
    @Deprecated
    public Data getData(URINode uri, DataClassEnum aDataClassEnum) throws DataServiceException {
        // In SPI world, DataClassEnum is ignored
        return getData(uri);
    }


    /**
     * @param data                   Data to query
     * @param dataMethodName         Data method name to get value
     * @return                       Method result
     * @throws DataServiceException
     */
    private String getDataProperty( Data data, String dataMethodName ) throws DataServiceException {

        try {
            Class<? extends Data> dataClass = data.getClass();
            // Only public no-argument methods, including inherited ones such as "toString", can be
            // reached by name.
            Method dataMethod = dataClass.getMethod( dataMethodName );
            Object measurementDataObj = dataMethod.invoke( data );

            String dataPropertyStr;
            // A null result becomes an empty string, so the returned map never holds null values.
            if( measurementDataObj == null )
                dataPropertyStr = "";
            else
                dataPropertyStr = measurementDataObj.toString();
            return dataPropertyStr;

        } catch ( Exception e ) {
            // Any reflection or invocation failure becomes a DataServiceException that keeps only
            // the message, not the cause.
            throw new DataServiceException( e.getMessage() );
        }
    }

    /**
     * @param aDataURI               Data URI to get
     * @param dataMethodName         Data method name to get value
     * @return                       Method result
     * @throws DataServiceException
     */
    public String getDataProperty( String aDataURI, String dataMethodName ) throws DataServiceException {
        return getDataProperty( getData(aDataURI), dataMethodName );
    }

    /**
     * THIS METHOD IS USED BY MBEAN HERE.
     *
     * @param aDataURI               Data URI to get
     * @param listDataMethodNames    List of Data method names to get value
     * @return                       Maps method names to corresponding value
     */
    public Map<String,String> getDataProperties( String aDataURI, List<String> listDataMethodNames )
        throws DataServiceException {
        Map<String,String> mapMethodNamesAndResults = new HashMap<String,String>();

        // The Data is fetched once and every method is called on that same object. Duplicate names
        // collapse into one map entry.
        Data data = getData(aDataURI);
        for( String dataMethodName : listDataMethodNames )
            mapMethodNamesAndResults.put( dataMethodName, getDataProperty(data, dataMethodName) );

        return mapMethodNamesAndResults;
    }

    /**
     * Used by Mbean server.
     *
     * @param aDataURI
     * @param multipleDataMethodNames method names separated by ';'
     * @return
     */
    public Map<String,String> getDataProperties( String aDataURI, String multipleDataMethodNames )
        throws DataServiceException {
        // Empty tokens are dropped: "a;;b;" gives [a, b], and "" gives an empty list and an empty
        // map.
        String[] array = StringUtils.split(multipleDataMethodNames, ';');
        List<String> listDataMethodNames = Arrays.asList(array);
        return getDataProperties( aDataURI, listDataMethodNames );
    }


    public void poke() {
        // Nothing to do: dsi.properties is loaded when the service is created
    }

    /**
     * Force the DataService to load permanently a data corresponding to URI aDataURI.
     *
     * @param aDataURI
     */
    public void forceDataActivation( String aDataURI ) {
        try {
            // Binding the instance's dummyListener keeps the data active. The null DataClassEnum
            // is passed through to the provider. Failures are only logged, so the MBean call
            // always returns normally.
            bindListener(URITreeNode.create(aDataURI), dummyListener, null);
        } catch ( DataServiceException e ) {
            log.error("Unable to bind listener", e);
        }
    }

    /**
     * Allow the DataService to unload data corresponding to URI aDataURI, if
     * all listeners have terminated and some memory need be recovered.
     * It is allowed but not garanranteed that the Data will be immediatly unloaded.
     * Unload may happen somewhere in the future, depending on the implementation.
     *
     * @param aDataURI
     */
    public void unForceDataActivation( String aDataURI ) {
        try {
            // Must unbind the same dummyListener that forceDataActivation bound. Because it is per
            // instance, another LocalDataService cannot release it.
            unBindListener(URITreeNode.create(aDataURI), dummyListener);
        } catch ( DataServiceException e ) {
            log.error("Unable to unbind listener", e);
        }
    }

}
