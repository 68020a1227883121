package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.UserData;

/**
 * The registry of the user data, keyed by URI.
 */
public interface UserDataRegistry
{
    UserData getUserData(URINode uri);

    UserData findData(URINode uri, DataClassEnum aDataClass) throws DataFactoryException;

    void putUserData(UserData aData);

    void removeUserData(URINode aUri);
}
