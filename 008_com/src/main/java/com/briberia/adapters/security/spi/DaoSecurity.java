/*
 * Security backend built on the user-context DAO. It caches one DaoUserRoomContext per user and
 * room, a map from user-id hash codes to ids, and per-room lists of users allowed RCP access. A
 * DAO listener rebuilds the hash map, drops the room lists, evicts contexts whose user or room is
 * gone, and notifies each context. getAllowedUsersInRoom locks this, then contextList;
 * updateDatabase never holds both at once.
 */
package com.briberia.adapters.security.spi;

import com.briberia.adapters.security.ActionEnum;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.user.UserContextBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

public class DaoSecurity implements SecurityProviderMBean
{
    private static final Logger log = Logger.getLogger(DaoSecurity.class);

    /**
     * Keyed by "userUid#roomUuid", so user "u1" in room "r9" is stored under "u1#r9". Guarded by
     * its own monitor.
     */
    private Map<String,UserRoomContext> contextList
            = new HashMap<String,UserRoomContext>();

    /**
     * Replaced whole rather than edited, and volatile, so getUserUid sees either the old map or
     * the new one, never a half-built map.
     */
    private volatile HashMap<Integer, String> users = new HashMap<Integer, String>();

    private BeanDAO<UserContextBean> dao;

    /**
     * Per-room cache of allowed user ids, guarded by this and cleared on every database change.
     */
    private Map<String,List<String>> allowedUsersInRoomMap
            = new HashMap<String,List<String>>();

    public DaoSecurity()
    {
        try
        {
            dao = DAOManager.getFactory().getBeanDAO(
                    BeanClassEnum.USER_CONTEXT);

            // Every DAO change notification triggers a full refresh.
            dao.bindDAOListener(new Observer() {
                public void update(Observable o, Object arg)
                {
                    updateDatabase();
                }
            });
            updateHashCache();
        }
        catch (DAOException e)
        {
            log.error("cannot get DAO", e);
        }
        catch (DAOManagerException e)
        {
            log.error("cannot get DAO", e);
        }
    }

    private void updateDatabase()
    {
        try
        {
            updateHashCache();

            synchronized (this) {
                allowedUsersInRoomMap.clear();
            }

            UserRoomContext[] arrayCopy;

            synchronized (contextList) {
                // The snapshot is taken under the lock so the contexts can be notified below
                // without holding it.
                arrayCopy = contextList.values().toArray(new UserRoomContext[0]);

                for (UserRoomContext userRoomContext : arrayCopy) {
                    // Contexts whose user or room no longer exists are dropped, so the next
                    // request for that pair builds a fresh context or fails with
                    // NotFoundException.
                    if (!userRoomContext.isValid())
                        contextList.values().remove(userRoomContext);
                }
            }

            // Every snapshotted context is notified, including those just evicted.
            for (UserRoomContext element : arrayCopy) {
                element.setDbChanged();
            }
        }
        catch (DAOException e)
        {
            log.error("cannot get update cache", e);
        }
    }

    private void updateHashCache()
            throws DAOException
    {
        // Each child of the root node is a user named by its id. If two ids share a hash code, the
        // one listed later wins.
        HashMap<Integer, String> newUsers = new HashMap<Integer, String>();

        DAONode root = dao.getRootNode();
        root = dao.getRootNode();

        DAONode[] child = root.getChildren();

        for (DAONode element : child) {
            String userUid = element.getName();
            newUsers.put(new Integer(userUid.hashCode()), userUid);
        }
        users = newUsers;
    }

    public synchronized Collection<String> getAllowedUsersInRoom(String roomUuid)
    {
        // Built on the first request for a room and reused until the next database change.
        if (!allowedUsersInRoomMap.containsKey(roomUuid))
        {
            try
            {
                List<String> users = new ArrayList<String>();
                DAONode root = dao.getRootNode();
                DAONode[] child = root.getChildren();
                for (DAONode node : child) {
                    String userUid = node.getName();
                    try {
                        // Users whose context cannot be built, because the user or the room is
                        // missing, are skipped.
                        UserRoomContext urc = getUserRoomContext(userUid, roomUuid);
                        if (urc.isPermitted(ActionEnum.RCPACCESS, null)) {
                            users.add(userUid);
                        }
                    } catch (NotFoundException e) {
                        // swallow
                    }
                }
                allowedUsersInRoomMap.put(roomUuid, users);
            }
            catch (DAOException e) {
                // Nothing is cached on a DAO failure, so this call returns null and the next call
                // retries.
                log.warn("cannot get DAO", e);
            }
        }
        return allowedUsersInRoomMap.get(roomUuid);
    }

    public UserRoomContext getUserRoomContext(String userUid, String roomUuid)
    throws NotFoundException
    {
        String key = userUid + "#" + roomUuid;
        synchronized (contextList) {
            if (contextList.containsKey(key)) {
                return contextList.get(key);
            }

            // Construction throws NotFoundException for a missing user or room, and then nothing
            // is cached.
            UserRoomContext context = new DaoUserRoomContext(userUid, roomUuid);
            contextList.put(key, context);

            return context;
        }
    }

    public String getUserUid(int hash)
    {
        // Null when no known user id has this hash.
        return users.get(new Integer(hash));
    }
}
