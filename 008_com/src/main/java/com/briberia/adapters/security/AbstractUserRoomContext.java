/*
 * Base class for per-user, per-room security contexts. It holds the fixed user and room ids and a
 * preference map that subclasses may fill, and it provides the observer support used to announce
 * database changes. Concrete classes supply the permission checks and the preference storage.
 */
package com.briberia.adapters.security;

import com.briberia.commons.observer.AbstractSubject;
import com.briberia.commons.observer.Subject;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractUserRoomContext extends AbstractSubject implements UserRoomContext, Subject
{
    protected final String roomUuid;
    protected final String userUid;

    /**
     * Raw map that starts empty and is filled only by subclasses.
     */
    protected Map preferences = new HashMap();

    public AbstractUserRoomContext(String userUid, String roomUuid)
    {
        this.userUid = userUid;
        this.roomUuid = roomUuid;
    }

    public abstract void savePreference(String uid, String value, boolean editable);

    public abstract String lookupPreference(String uid);

    public String getUserUid()
    {
        return userUid;
    }

    public String getRoomUuid()
    {
        return roomUuid;
    }

    /**
     * DaoSecurity calls this on each cached context after it reloads its data.
     */
    public void setDbChanged()
    {
        setChanged();
        notifyObservers();
    }
}
