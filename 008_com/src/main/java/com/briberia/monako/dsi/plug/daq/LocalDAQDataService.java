/*
 * Serves card data for URIs whose scheme is one of DAQBridge.SUPPORTED_SCHEMES by passing each
 * call to the DAQBridge of the DAQ factory. getBridge is called on every request and nothing is
 * kept in a field. A failed fetch, or a DAQException from the bridge, is rethrown as
 * DataServiceException, and bridge failures name the URI in the message.
 */
package com.briberia.monako.dsi.plug.daq;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.util.Arrays;

/**
 * The DataServiceInterface of the card data: URIs of the DAQ schemes go to the DAQBridge of
 * DAQManager.
 */
public class LocalDAQDataService implements DataServiceInterface {

    /**
     * Turns DAQFactoryException into DataServiceException, so that callers deal with one exception
     * type.
     */
    private DAQBridge getBridge() throws DataServiceException {
        try {
            return DAQManager.getDAQFactory().getDAQBridge();
        } catch (DAQFactoryException e) {
            throw new DataServiceException("The DAQBridge cannot be retrieved.", e);
        }
    }

    public void bindListener(URINode lUri, DataListener listener, DataClassEnum dataClassEnum)
            throws DataServiceException {
        try {
            getBridge().bindListener(listener, lUri);
        } catch (DAQException e) {
            throw new DataServiceException("Unable to bind listener to " + lUri, e);
        }
    }

    public void unBindListener(URINode lUri, DataListener client) throws DataServiceException {
        try {
            getBridge().unbindListener(client, lUri);
        } catch (DAQException e) {
            throw new DataServiceException("Unable to unbind listener from " + lUri, e);
        }
    }

    public boolean isUriSupported(URINode uri) {
        // Only the scheme is tested, with exact String equality through List.contains, so the path
        // and the rest of the URI play no part.
        return Arrays.asList(DAQBridge.SUPPORTED_SCHEMES).contains(uri.toURI().getScheme());
    }

    /**
     * The data class argument is ignored, and the call goes to getData(uri).
     */
    @Deprecated
    public Data getData(URINode uri, DataClassEnum aDataClassEnum) throws DataServiceException {
        return getData(uri);
    }

    public Data getData(URINode uri) throws DataServiceException {
        try {
            return getBridge().getData(uri);
        } catch (DAQException e) {
            throw new DataServiceException("Unable to get data " + uri, e);
        }
    }

    /**
     * This form hands the listener to the bridge together with the URI.
     */
    public Data getData(DataListener listener, URINode uri) throws DataServiceException {
        try {
            return getBridge().getData(listener, uri);
        } catch (DAQException e) {
            throw new DataServiceException("Unable to get data " + uri, e);
        }
    }

    /**
     * Only a failed bridge fetch becomes DataServiceException here; whatever getCurrentData itself
     * throws passes through unchanged.
     */
    public Data getCurrentData(URINode uri) throws DataServiceException {
        return getBridge().getCurrentData(uri);
    }
}
