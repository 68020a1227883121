package com.briberia.monako.dsi.plug.dao;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A specific implementation of a DataServiceInterface. This
 * DataService does rely on the BeanDAO to establish the
 * real binding to the real data source (Bean Store Engine). 
 */
public class DAODataService implements DataServiceInterface {
    // Our logger.
    private static final Log log = LogFactory.getLog(DAODataService.class);

    /*
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#bindListener(com.briberia.commons.util.URINode, com.briberia.monako.data.DataListener, com.briberia.monako.data.DataClassEnum)
     */
    public void bindListener(URINode lUri, DataListener listener, DataClassEnum dataClassEnum) throws DataServiceException {
        // These checks run only when assertions are enabled (-ea). Without them, null arguments
        // reach the factory unchecked.
        assert dataClassEnum != null : "The DataClassEnum cannot be null.";
        assert lUri != null : "The Uri cannot be null!";
        assert listener != null : "The listener cannot be null!";

        // UserDataManagerException means the factory could not be created. DataFactoryException
        // means the bind itself failed. Both reach the caller as DataServiceException with the
        // cause kept.
        try {
            UserDataManager.getFactory().bindUserDataListener(lUri, listener, dataClassEnum);
        } catch (UserDataManagerException ex) {
            throw new DataServiceException("The UserDataFactory cannot be retrieved.", ex);
        } catch (DataFactoryException ex) {
            throw new DataServiceException("Error occured while binding the listener to our data.", ex);
        }
    }
    
    /*
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#unBindListener(com.briberia.commons.util.URINode, com.briberia.monako.data.DataListener)
     */
    public void unBindListener(URINode aUri, DataListener aListener) throws DataServiceException {
        try {
            UserDataManager.getFactory().unBindUserDataListener(aUri, aListener);
        } catch (UserDataManagerException ex) {
            throw new DataServiceException("The UserDataFactory cannot be retrieved.", ex);
        } catch (DataFactoryException ex) {
            throw new DataServiceException("Problem while unBinding our listener from the userdata.", ex);
        }
    }
    
    /*
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#isUriSupported(com.briberia.commons.util.URINode)
     */
    public boolean isUriSupported(URINode aUri) {
        // The guard avoids building the debug string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("isUriSupported - called for Uri: " + aUri);
        }

        // Try to retrieve the BeanType from this URI. If a non-null value exist
        // then the URI is supported.  Note that we assume that the Uri is CORRECT!
        URI uri = null;
        // A malformed URI string is not reported here. uri stays null and is handed to the encoder
        // as it is.
        try {
            uri = new URI(aUri.getURIString());
        } catch (URISyntaxException e) { }

        // Support depends only on whether a bean type can be derived from the URI. The bean itself
        // is not looked up, so a supported URI can still fail in getData.
        BeanClassEnum type = BeanURIEncoderManager.getURIEncoder().getBeanType(uri);
        if (type != null) return true;
        // Nope, the BeanType type cannot be extracted from this URI.
        else return false;
    }
    
    /*
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#getData(com.briberia.commons.util.URINode)
     */
    public Data getData(URINode aUri) throws DataServiceException {
        assert aUri != null : "The Uri cannot be null!";
        try {
            // With the default factory this only reads the registry or the DAO. It does not
            // register the data or follow bean changes; only bindListener does that.
            return UserDataManager.getFactory().getUserData(aUri);
        } catch (UserDataManagerException ex) {
            throw new DataServiceException("The UserDataFactory cannot be retrieved.", ex);
        } catch (DataFactoryException ex) {
            throw new DataServiceException("Error occured while retrieving the Data.", ex);
        }
    }

    /*
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#getData(com.briberia.monako.data.DataListener, com.briberia.commons.util.URINode)
     */
    public Data getData(DataListener listener, URINode uri) throws DataServiceException {
        // The listener is ignored here and is not bound; this is a plain read.
        return getData(uri);
    }
    
    /*
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#getCurrentData(com.briberia.commons.util.URINode)
     */
    public Data getCurrentData(URINode uri) throws DataServiceException {
        // Same lookup as getData(URINode).
        return getData(uri);
    }

    /**
     * @deprecated Replaced with the {@link getData} method. The DataClass information
     *             is no longer needed since the UserData does expose its own 
     *             DataClassEnum.
     */
    @Deprecated
    public Data getData(URINode aUri, DataClassEnum aDataClassEnum) throws DataServiceException {
        // The DataClassEnum is ignored, so no type check is made on this path.
        return getData(aUri);
    }
}
