/*
 * Contract for services that deliver Data by URINode and notify DataListeners; the local service
 * forwards each call to a provider whose root prefixes the URI.
 */
package com.briberia.monako.dsi.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;

/**
 * A DataServiceInterface provides Data to clients.
 *
 */
public interface DataServiceInterface {

    public void bindListener(
            URINode lUri,
            DataListener listener,
            DataClassEnum dataClassEnum)
        throws DataServiceException;

    public void unBindListener(URINode lUri, DataListener client) throws DataServiceException;

    /**
     * After a router's prefix match, it asks the provider through this method whether it accepts
     * the full URI.
     */
    public boolean isUriSupported(URINode uri);

    /**
     * The local router ignores the class argument and delegates to getData(uri).
     */
    @Deprecated
    public Data getData(URINode uri, DataClassEnum aDataClassEnum) throws DataServiceException;

    public Data getData(URINode uri) throws DataServiceException;

    public Data getData(DataListener listener, URINode uri) throws DataServiceException;

    public Data getCurrentData(URINode uri) throws DataServiceException;

}
