/*
 * Declares access to user data by URI: a lookup with or without a DataClassEnum, a default
 * instance per data class, and listener binding. Every method may fail with DataFactoryException.
 */
package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.UserData;

/**
 * Gives the user data (stored beans seen as data) and binds their listeners.
 */
public interface UserDataFactory
{
    UserData getUserData(URINode aDataUri, DataClassEnum dataClassEnum) throws DataFactoryException;

    UserData getUserData(URINode aDataUri) throws DataFactoryException;

    /**
     * Binding needs the data class, while unbinding takes only the URI and the listener.
     */
    void bindUserDataListener(URINode aDataURI, DataListener aListener, DataClassEnum dataClassEnum) throws DataFactoryException;

    void unBindUserDataListener(URINode aDataURI, DataListener aListener) throws DataFactoryException;

    UserData getDefaultUserData(DataClassEnum dataClassEnum) throws DataFactoryException;
}
