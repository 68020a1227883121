package com.briberia.monako.dsi.plug.dao;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.UserData;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.UserDataRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * In-memory UserDataRegistry keyed by URI, also exposed through JMX.
 */
public class UserDataRegistryImpl implements UserDataRegistry, UserDataRegistryImplMBean {
    // Our internal Map to keep track of the UserData fo the backend.
    private Map userDataMap;

    public UserDataRegistryImpl() {
        // This is a plain HashMap keyed by URINode, so lookups rely on URINode equals and
        // hashCode. Access is synchronized on this registry.
        userDataMap = new HashMap();
    }

    /*
     * @see com.briberia.monako.data.spi.UserDataRegistry#getUserData(com.briberia.commons.util.URINode)
     */
    public synchronized UserData getUserData(URINode uri) {
        return (UserData) userDataMap.get(uri);
    }

    /*
     * @see com.briberia.monako.data.spi.UserDataRegistry#findData(com.briberia.commons.util.URINode, com.briberia.monako.data.DataClassEnum)
     */
    public UserData findData(URINode uri, DataClassEnum aDataClass) throws DataFactoryException {
        // No URI, so nothing to check here.
        if (uri == null) {
            // A null URI yields null rather than an exception.
            return null;
        }

        // No DataClass specified, so we return the UserData from the context for the given URI.
        if (aDataClass == null) {
            // Without a data class, no type check is made.
            return getUserData(uri);
        }

        // Check that the DataClass is the correct one according to the one supported by the
        // UserData for this URI. If the DataClass do not match, throw a DataFactoryException
        // to notify about this issue.
        UserData result = getUserData(uri);
        if (result == null) {
            return null;
        }
        
        // This requires an exact equals match, unlike the isAssignableFrom check in
        // UserDataManager, so data of a subclass is rejected here.
        if (result.getDataClassEnum().equals(aDataClass)) {
            return result;
        }
        
        throw new DataFactoryException("The Data at uri [" + uri + "] is not of the correct DataType [" + aDataClass + "].");
    }

    /*
     * @see com.briberia.monako.data.spi.UserDataRegistry#putUserData(com.briberia.monako.data.UserData)
     */
    public synchronized void putUserData(UserData aData) {
        // Null data is ignored. An existing entry under the same URI is replaced.
        if (aData != null) {
            assert aData.getURI() != null : "The data uri cannot be null!";
            
            userDataMap.put(aData.getURI(), aData);
        }
    }

    /*
     * @see com.briberia.monako.data.spi.UserDataRegistry#removeUserData(com.briberia.commons.util.URINode)
     */
    public synchronized void removeUserData(URINode aUri) {
        // Removing an absent URI is a no-op.
        userDataMap.remove(aUri);
    }

    /*
     * @see com.briberia.monako.dsi.plug.dao.UserDataRegistryImplMBean#getUserDataCount()
     */
    public synchronized int getUserDataCount() {
        return userDataMap.size();
    }

    /*
     * @see com.briberia.monako.dsi.plug.dao.UserDataRegistryImplMBean#getUserDataUris()
     */
    public synchronized String[] getUserDataUris() {
        String[] uris = new String[userDataMap.size()];

        // Nothing to iterate on.
        if (uris.length <= 0) {
            // An empty registry yields an empty array, never null.
            return uris;
        }
        // Retrieve all URI using the map.
        Set uriSet = userDataMap.keySet();
        if (uriSet != null) {
            int i = 0;
            for(Iterator iter = uriSet.iterator(); iter.hasNext();) {
                URINode uri = (URINode) iter.next();
                if (uri != null) {
                    // A null key leaves a null slot, so the array length always equals the map
                    // size but it may contain nulls.
                    uris[i] = uri.toString();
                }

                i++;
            }
        }

        return uris;
    }
}
