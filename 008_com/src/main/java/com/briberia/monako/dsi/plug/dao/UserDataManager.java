package com.briberia.monako.dsi.plug.dao;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.UserData;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.entity.AudioScaleData;
import com.briberia.monako.data.entity.ChannelData;
import com.briberia.monako.data.entity.impl.AudioScaleDataImpl;
import com.briberia.monako.data.entity.impl.ChannelDataImpl;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.UserDataFactory;
import com.briberia.monako.data.spi.UserDataRegistry;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A specific implementation of a UserDataFactory used within the Dao plugin for
 * the DSI part of Monako. This implementation is tightly coupled to the
 * corresponding DAODataService implementation. The UserDataFactory does create
 * our UserData. These data are built based on the already existing Bean
 * available from the Bean Store Engine. Since each UserData must be tied with
 * some beans, we try to retrieve the underlying Beans from our Server and
 * populate correctly our UserData with these beans's values.
 */
public class UserDataManager implements UserDataFactory {
    // Our logger.
    private static final Log log = LogFactory.getLog(UserDataManager.class);

    // An instance of a userDataFactory - this must be a singleton.
    private static UserDataFactory factory;

    /**
     * The key within the System Properties to retrieve the fully qualified
     * classname of the UserDataFactory instance to load.
     * 
     * @see #DEFAULT_USER_DATA_FACTORY
     */
    public static final String FACTORY_KEY = "com.briberia.monako.data.userDataFactoryImpl";

    /**
     * The default fully qualified classname of the UserDataFactory instance to
     * load.
     * 
     * @see #FACTORY_KEY
     */
    public static final String DEFAULT_USER_DATA_FACTORY = UserDataManager.class.getName();

    // Our internal UserDataRegistry.
    private UserDataRegistry registry;

    // The internal BeanListener for us. Cache this instance to allow unbinding this listener 
    // when a specific UserData has no Listener anymore.
    private Map beanListenerMap = new HashMap();

    /**
     * Private default constructor.
     */
    private UserDataManager() {
        // Creates the internal registry. The Dao implementation does 
        // use the UserDataRegistry to try to minimize access to the
        // underlying DAO, in particular in the case where several
        // clients access the same Data (uri).
        registry = new UserDataRegistryImpl();

        // Register out jmx information for this particular registry.
        try {
            // The cast relies on UserDataRegistryImpl implementing the MBean interface. The MBean
            // name is fixed. Registration failures are only logged, so the manager keeps working
            // without the JMX view.
            MBeanUtils.registerMBean((UserDataRegistryImplMBean) registry, UserDataRegistryImplMBean.MBEAN_NAME,
                    UserDataRegistryImplMBean.class);
        } catch (NotCompliantMBeanException ex) {
            log.error("Cannot instanciate our Standard MBean for the UserDataRegistry!", ex);
        } catch (InstanceAlreadyExistsException ex) {
            log.error("The UserDataRegistry MBean already Exists", ex);
        } catch (MBeanRegistrationException ex) {
            log.error("Problem occured while registering our UserDataRegistry MBean", ex);
        } catch (MalformedObjectNameException ex) {
            log.error("The name of our UserDataRegistry MBean is not valid!", ex);
        }
    }

    /**
     * Retrieve the unique instance of the UserDataFactory. If this factory does
     * not yet exists will then be instanciated.
     * 
     * @return An unique instance of a UserDataFactory.
     */
    public static synchronized UserDataFactory getFactory() throws UserDataManagerException {
        // Lazy instanciation.
        if (factory == null) {
            // The fully qualified classname of the UserDataFactory Class to load.
            String factoryClassName = System.getProperty(FACTORY_KEY, DEFAULT_USER_DATA_FACTORY);

            // Lazy loading of the class.
            try {
                // The class comes from the FACTORY_KEY system property and defaults to this class.
                // It needs a no-arg constructor and must implement UserDataFactory; a
                // ClassCastException from the cast is not wrapped. The field is set only on
                // success, so a failed load is tried again on the next call.
                Class factoryClass = Class.forName(factoryClassName);
                factory = (UserDataFactory) factoryClass.newInstance();
            } catch (ClassNotFoundException ex) {
                throw new UserDataManagerException("Cannot instanciate the UserDataFactory since Class " + factoryClassName + " cannot be found", ex);
            } catch (InstantiationException ex) {
                throw new UserDataManagerException("Cannot instanciate the UserDataFactory since Class " + factoryClassName + " is not instanciable", ex);
            } catch (IllegalAccessException ex) {
                throw new UserDataManagerException("Cannot instanciate the UserDataFactory since Class " + factoryClassName + " is not accessible", ex);
            }
        }
        return factory;
    }

    /**
     * @deprecated We do not want anyone to create a UserData directly since we
     *             have an associated Registry for our global UserData. Please
     *             use the bindListener or getData methods respectively from the
     *             DataServiceInterface and the UserDataFactory.
     */
    @Deprecated
    public UserData getUserData(URINode aDataUri, DataClassEnum dataClassEnum) throws DataFactoryException {
        // The DataClassEnum is ignored.
        return getUserData(aDataUri);
    }

    /**
     * Retrieve the UserData for the given Uri from the registry, or create a new one
     * from the matching Bean. The incoming arguments must match;
     * otherwise, an exception is raised notifying about this so the caller has 
     * not to know anything about the Beans Engine.
     * 
     * @param aDataUri The uri corresponding to this data. It must match a valid existing Bean.
     * 
     * @return Some UserData.
     * 
     * @exception DataFactoryException When no bean type or bean can be found for the Uri,
     *            or the DAO cannot be retrieved.
     */
    public UserData getUserData(URINode aDataUri) throws DataFactoryException {
        // Checked only with assertions enabled.
        assert aDataUri != null : "The Uri cannot be null!";

        // Try to find if this given Data has no been yet added in our Registry, ie. some other
        // thread is maybe already using this Data or has already created the Data.
        UserData data = registry.getUserData(aDataUri);
        // Data built on this path is neither put in the registry nor tied to a bean listener. Each
        // call for an unregistered URI therefore reads the DAO again, and the result does not
        // follow later bean changes.
        if (data == null) {
            URI dataUri = null;
            // A malformed URI string leaves dataUri null, and it goes to the encoder as it is.
            try {
                dataUri = new URI(aDataUri.getURIString());
            } catch (URISyntaxException e) { }

            String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(dataUri);
            BeanClassEnum beanType = BeanURIEncoderManager.getURIEncoder().getBeanType(dataUri);

            // Only the bean type is checked; the uuid is passed to the DAO unchecked.
            if (beanType == null) {
                throw new DataFactoryException("Cannot retrieve a BeanType from this URI [" + aDataUri + "]");
            }

            try {
                // The bean type picks the DAO. A NotFoundException from retrieve becomes a
                // DataFactoryException that names the URI.
                BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);

                // Handle the case where we cannot retrieve the underlying bean
                // from the BeanDAO. Raise our DataFactoryException.
                Bean theBean = dao.retrieve(uuid);

                // Initialize the UserData with this underlying Bean.
                data = newUserData(aDataUri, theBean, beanType);
            } catch (DAOException ex) {
                throw new DataFactoryException("A Problem occured while retrieving the DAO for the bean.", ex);
            } catch (DAOManagerException ex) {
                throw new DataFactoryException("A Problem occured while retrieving the DAOFactory!", ex);
            } catch (NotFoundException ex) {
                throw new DataFactoryException("No bean can be found at the Uri [" + aDataUri + "]", ex);
            }
        }

        return data;
    }

    /**
     * Bind the given listener to the UserData matching the given aDataURI. If the data is not yet
     * registered, it is created from the matching Bean. The listener is then notified with the data.
     *
     * @param aDataURI    The URI identifying the Data.
     * @param aListener   Our listener.
     * @param dataClassEnum The DataClassEnum describing the type of Data to be retrieved.
     * 
     * @exception DataFactoryException When an error occured while retrieving the Data.
     */
    public synchronized void bindUserDataListener(URINode aDataURI, DataListener aListener, DataClassEnum dataClassEnum) throws DataFactoryException {
        assert aDataURI != null : "The Uri cannot be null!";

        // Try to find if this given Data has no been yet added in our Registry, ie. some other
        // thread is maybe already using this Data or has already created the Data.
        UserData data = registry.getUserData(aDataURI);
        // Only the first bind for a URI touches the DAO. Later binds reuse the registered data and
        // its single bean listener.
        if (data == null) {
            URI dataUri = null;
            try {
                dataUri = new URI(aDataURI.getURIString());
            } catch (URISyntaxException e) { }

            String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(dataUri);
            BeanClassEnum beanType = BeanURIEncoderManager.getURIEncoder().getBeanType(dataUri);

            if (beanType == null) {
                throw new DataFactoryException("Cannot retrieve a BeanType from this URI [" + aDataURI + "]");
            }

            try {
                // The order is: bind the bean listener in the DAO, record it for unbinding, build
                // the data from the returned bean, register the data, then attach the data to the
                // listener. Bean updates that arrive before setUserData are dropped by
                // BeanListenerImpl, and setUserData re-enables disabled data.
                BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);

                // Create the beanListener and bind it to our bean.
                BeanListenerImpl beanListener = new BeanListenerImpl();

                // Handle the case where we cannot retrieve the underlying bean
                // from the BeanDAO. Raise our DataFactoryException.
                Bean theBean = dao.bindListener(uuid, beanListener);

                // Save this bean listener for later use when we want to remove our 
                // UserData.
                beanListenerMap.put(aDataURI, beanListener);

                // Initialize the UserData with this underlying Bean.
                try {
                    data = newUserData(aDataURI, theBean, beanType);
                } catch (IllegalArgumentException ex) {
                    beanListenerMap.remove(aDataURI);
                    dao.unBindListener(uuid, beanListener);
                    throw ex;
                }

                // Put the UserData in our registry.
                registry.putUserData(data);

                // Bind our UserData to this new bean listener.
                beanListener.setUserData(data);
            } catch (DAOException ex) {
                throw new DataFactoryException("A Problem occured while binding our BeanListener to the underlying Store Engine", ex);
            } catch (DAOManagerException ex) {
                throw new DataFactoryException("A Problem occured while retrieving the DAOFactory!", ex);
            } catch (NotFoundException ex) {
                throw new DataFactoryException("No bean can be found at the Uri [" + aDataURI + "]", ex);
            }
        }

        // Check if this UserData does have the same type as the one expected by our
        // client.
        if (dataClassEnum.isAssignableFrom(data.getDataClassEnum())) {
            // Ok, bind this listener to the data and notify it.
            data.addListener(aListener);
            // This is reached only when the requested class is assignable from the data's own
            // class. The new listener is handed the current data at once, with null as the second
            // argument, without waiting for a bean change.
            aListener.handle(data, null);
        } else {
            // Unbind immediately the listener but let know the client that,
            // due to error, the listener has been just inhibited.
            unBindUserDataListener(aDataURI, aListener);

            // Notify the caller about this issue.
            throw new DataFactoryException("Invalid dataClass, expecting " + data.getDataClassEnum().getName() + " but was passed " + dataClassEnum.getName());
        }
    }

    /**
     * Unbind the listener from the UserData matching the given Uri. If this Data
     * as no listener attached to it anymore, then unbind also this Data to its
     * internal DAO.
     *
     * @param aDataURI    The URINode to identify the data.
     * @param aListener   The Listener to put away.
     */
    public synchronized void unBindUserDataListener(URINode aDataURI, DataListener aListener) throws DataFactoryException {
        // A URI with no registered data is a no-op.
        UserData data = registry.getUserData(aDataURI);
        if (data != null) {
            data.removeListener(aListener);

            // If the Data does not possess anymore listener's, then we assume that
            // the Data is no longer used and can be removed from the context.
            // This does avoid having all our Beans being kept in memory.
            if (data.countListeners() == 0) {
                // The data leaves the registry when its last listener goes. The next bind for this
                // URI reads the bean from the DAO again and builds a new UserData.
                registry.removeUserData(data.getURI());

                // Now unbind the listener from the internal bean this UserData
                // is tied to.
                BeanListenerImpl listener = (BeanListenerImpl) beanListenerMap.remove(aDataURI);
                // Data without a recorded bean listener skips the DAO unbind, for example data not
                // created through bindUserDataListener.
                if (listener != null) {
                    URI dataUri = null;
                    try {
                        // A malformed URI string ends the unbind here without an error, because
                        // the catch below is empty.
                        dataUri = new URI(aDataURI.getURIString());

                        String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(dataUri);
                        BeanClassEnum beanType = BeanURIEncoderManager.getURIEncoder().getBeanType(dataUri);

                        if (beanType == null) {
                            // By this point the data and its bean listener have already been
                            // removed from the registry and the map.
                            throw new DataFactoryException("Cannot retrieve a BeanType from this URI [" + aDataURI + "]");
                        }

                        BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
                        dao.unBindListener(uuid, listener);
                    } catch (DAOException ex) {
                        throw new DataFactoryException("A problem occured while unbinding our listener from the dao.", ex);
                    } catch (DAOManagerException ex) {
                        throw new DataFactoryException("Problem while retrieving the DAOFactory.", ex);
                    } catch (URISyntaxException e) { }
                }
            }
        }
    }

    /**
     * Create a new UserData based on the given arguments. The incoming arguments must match
     * correctly, otherwise an IllegalArgumentException is thrown.
     * 
     * @param aDataURI  The DataURI already encoded.
     * @param theBean    The bean to associate to the UserData.
     * @param beanType  The type of bean to create.
     * 
     * @return An initialized UserData.
     */
    private UserData newUserData(URINode aDataURI, Bean theBean, BeanClassEnum beanType) {
        UserData data;
        
        // Types are compared by getValue, not by identity. Only the audio scale and channel types
        // can be built. Any other type throws IllegalArgumentException, which is unchecked and is
        // not turned into a DataFactoryException by the callers.
        if (beanType.getValue() == BeanClassEnum.AUDIO_SCALE.getValue()) { 
            data = newAudioScaleData(aDataURI, theBean);
        } else if (beanType.getValue() == BeanClassEnum.CHANNEL.getValue()) {
            data = newChannelData(aDataURI, theBean);
        } else {
            // Unknown BeanClassEnum - we shouldn't have reach this point.
            throw new IllegalArgumentException("The Data associated to the BeanClassEnum [" + beanType + "] is not supported.");
        }

        return data;
    }

    /**
     * Create a default UserData based on the given arguments. The incoming arguments must match
     * correctly, otherwise an IllegalArgumentException is thrown.
     *
     * @param defaultUri  The Data default URI.
     * @param dataType    The type of data to create.
     *
     * @return An initialized UserData (default one).
     */
    private UserData newDefaultUserData(URINode defaultUri, DataClassEnum dataType) {
        UserData data;

        // The switch keys on the raw DataClassEnum value. 500 selects the channel default and 510
        // the audio scale default; any other value throws IllegalArgumentException.
        switch (dataType.getValue()) {
            case 500:
                data = newDefaultChannelData(defaultUri);
                break;
            case 510:
                data = newDefaultAudioScaleData(defaultUri);
                break;
            default :
                throw new IllegalArgumentException("The Data associated to the DataClassEnum [" + dataType + "] is not supported.");
        }

        return data;
    }
    
    /**
     * Creates a new AudioScaleData based on the incoming URI and bean.
     */
    protected AudioScaleData newAudioScaleData(URINode uri, Bean aBean) {
        // The friendly name fills both of the first two string arguments, and the bean path goes
        // through BeanHelper.convertPath. The bean is then stored on the data.
        AudioScaleData data = new AudioScaleDataImpl(uri, aBean.getFriendlyName(), aBean.getFriendlyName(), BeanHelper.convertPath(aBean.getPath()));
        data.setBean(aBean);
        
        return data;
    }

    /**
     * Creates a new default AudioScaleData based on the incoming URI.
     */
    protected AudioScaleData newDefaultAudioScaleData(URINode defaultURI) {
        AudioScaleData data = AudioScaleDataImpl.getDefaultAudioScaleData(defaultURI);
        return data;
    }

    /**
     * Creates a new ChannelData based on the incoming URI and bean.
     */
    protected ChannelData newChannelData(URINode uri, Bean aBean) {
        // Built the same way as the audio scale data.
        ChannelData data = new ChannelDataImpl(uri, aBean.getFriendlyName(), aBean.getFriendlyName(), BeanHelper.convertPath(aBean.getPath()));
        data.setBean(aBean);
        
        return data;
    }

    /**
     * No default ChannelData is provided; always returns null.
     */
    protected ChannelData newDefaultChannelData(URINode defaultURI) {
        return null;
    }

    /*
     * @see com.briberia.monako.data.spi.UserDataFactory#getDefaultUserData(com.briberia.monako.data.DataClassEnum)
     */
    public UserData getDefaultUserData(DataClassEnum dataClassEnum) throws DataFactoryException {
        // Compute the default Data URI.
        URI defaultDataURI = URI.create(dataClassEnum.getName());
        // The default URI is the DataClassEnum name, so each data class shares a single default
        // entry in the registry under that name. URI.create throws IllegalArgumentException if the
        // name is not a valid URI.
        URINode defaultDataURINode = URITreeNode.create(defaultDataURI);

        // Try to find if this given Data has no been yet added in our Registry, ie. some other
        // thread is maybe already using this Data or has already created the Data.
        UserData data = registry.getUserData(defaultDataURINode);
        // A default is built once and then kept; nothing in this class removes it.
        if (data == null) {
            // Not yet present in our registry - create ourself the default Data.
            data = newDefaultUserData(defaultDataURINode, dataClassEnum);
            
            // Put the UserData in our registry.
            registry.putUserData(data);
        }

        // Check if this UserData does have the same type as the one expected by our
        // client.
        if (dataClassEnum.isAssignableFrom(data.getDataClassEnum())) {
            // This is the same assignability check as in bindUserDataListener: a requested class
            // that accepts the data's class is allowed.
            return data;
        } else {
            throw new DataFactoryException("Invalid dataClass, expecting " + data.getDataClassEnum().getName() + " but was passed " + dataClassEnum.getName());
        }
    }
}
