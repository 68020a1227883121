/*
 * Implements DataServiceInterface with no effect. The registering, binding and unbinding calls
 * return at once without storing the listener or throwing. isUriSupported accepts every URI, and
 * each getData variant and getCurrentData returns null. Callers must therefore handle a null Data
 * even for a URI that was reported as supported.
 */
package com.briberia.monako.dsi.plug;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

/**
 * A DataServiceInterface that does nothing: every URI is supported and no data is ever returned.
 */
public class NoopDataService implements DataServiceInterface {

    /**
     * Keeps no state, so every instance behaves the same and can be shared.
     */
    public NoopDataService() { }

    public void bindRegistereds() throws DataServiceException { }

    public void disableAutoRegistering() throws DataServiceException { }

    public void enableAutoRegistering() throws DataServiceException { }

    /**
     * The listener is neither kept nor notified, so a client waiting for a first handle call after
     * registering or binding receives nothing from this service.
     */
    public void registerListener(URINode aURI, DataListener listener, DataClassEnum dataClassEnum) throws DataServiceException { }

    public void bindListener(URINode aUri, DataListener aListener, DataClassEnum aDataClassEnum) throws DataServiceException { }

    public void bindListenerImmediately(URINode lUri, DataListener listener, DataClassEnum dataClassEnum) throws DataServiceException { }

    public void unBindListener(URINode aUri, DataListener aListener) throws DataServiceException { }
    
    public void bindEnableStateListener(URINode aUri, DataListener aListener, DataClassEnum aDataClassEnum) throws DataServiceException { }
    
    public void unBindEnableStateListener(URINode aUri, DataListener aListener) throws DataServiceException { }
    
    public void bindCreationListener(URINode aUri, DataListener aListener, DataClassEnum aDataClassEnum) throws DataServiceException { }
    
    public void unBindCreationListener(URINode aUri, DataListener aListener) throws DataServiceException { }

    /**
     * The argument is never read, so even a null URI yields true.
     */
    public boolean isUriSupported(URINode aUri) { return true; }

    /**
     * @deprecated Replaced with the {@link getData} method. The DataClass information
     *             is no longer needed since the UserData does expose its own 
     *             DataClassEnum.
     */
    @Deprecated
    public Data getData(URINode aUri, DataClassEnum aDataClassEnum) throws DataServiceException { return null; }

    /**
     * No lookup happens, so a URI accepted by isUriSupported still yields null.
     */
    public Data getData(URINode aUri) throws DataServiceException { return null; }

    /**
     * The listener is ignored here and is not bound to anything.
     */
    public Data getData(DataListener listener, URINode uri) throws DataServiceException { return null; }

    /**
     * Returns null as well, so the current data is indistinguishable from data that was never
     * found.
     */
    public Data getCurrentData(URINode uri) throws DataServiceException { return null; }
}
