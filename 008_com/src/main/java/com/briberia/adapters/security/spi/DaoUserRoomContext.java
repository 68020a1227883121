/*
 * Security context backed by the user and room DAOs. Each check or preference call reads the
 * current user bean from the database rather than a cached copy. Preferences are stored per room
 * inside the user bean and fall back to the room's defaults. Permissions come from the user's
 * credential, the all-rooms flag and the per-room access entries. The constructor refuses a user
 * or room that does not exist.
 */
package com.briberia.adapters.security.spi;

import com.briberia.adapters.security.AbstractUserRoomContext;
import com.briberia.adapters.security.ActionEnum;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.user.Permission;
import com.briberia.monako.data.bean.user.Preference;
import com.briberia.monako.data.bean.user.RoomPreference;
import com.briberia.monako.data.bean.user.RoomPreferences;
import com.briberia.monako.data.bean.user.UserContextBean;

import org.apache.log4j.Logger;

public class DaoUserRoomContext extends AbstractUserRoomContext
{
    private static final Logger log
            = Logger.getLogger(DaoUserRoomContext.class);

    private BeanDAO<UserContextBean> userDao;
    private BeanDAO<RoomBean> roomDao;

    public DaoUserRoomContext(String userUid, String roomUuid)
            throws NotFoundException
    {
        super(userUid, roomUuid);
        try
        {
            userDao = DAOManager.getFactory().getBeanDAO(
                    BeanClassEnum.USER_CONTEXT);

            roomDao = DAOManager.getFactory().getBeanDAO(
                    BeanClassEnum.ROOM);

            // Validity is checked once here. Later removal is detected by isValid, which
            // DaoSecurity calls after database changes.
            if (!isValid()) throw new NotFoundException();
        }
        catch (DAOException e)
        {
            log.error("Cannot get DAO", e);
            // DAO lookup failures are reported as NotFoundException, the only exception the
            // constructor declares.
            throw new NotFoundException();
        }
        catch (DAOManagerException e)
        {
            log.error("Cannot get DAO", e);
            throw new NotFoundException();
        }
    }

    public void savePreference(String uid, String value, boolean editable)
    {
        // Preferences saved without a type get the type "generic".
        savePreference(uid, value, editable,
                "generic");
    }

    public void savePreference(String uid, String value, boolean editable,
                               String type)
    {
        UserContextBean user = getUserBean();
        if (user == null)
        {
            return;
        }

        RoomPreferences preferences = user.lookupPreferences(roomUuid);

        // This is the first preference for this room, so a new set tied to the room id is started.
        if (preferences == null)
        {
            preferences = new RoomPreferences();
            preferences.setRoomUuid(roomUuid);
        }

        RoomPreference p = new RoomPreference(uid, value, type, editable);
        preferences.addPreference(p);

        // The set is attached to the user bean and the whole bean is written back. Write failures
        // are only logged, so the caller is not told the save failed.
        user.addRoomPreferences(preferences);

        try
        {
            userDao.update(user);
        }
        catch (NotFoundException e)
        {
            log.warn("cannot save preference", e);
        }
        catch (DAOException e)
        {
            log.warn("cannot save preference", e);
        }
        catch (DataConstraintException e)
        {
            log.warn("cannot save preference", e);
        }
        catch (ReadOnlyException e)
        {
            log.warn("cannot save preference", e);
        }
    }

    public String lookupPreference(String uid)
    {
        UserContextBean user = getUserBean();
        if (user == null)
        {
            return null;
        }

        // The user's own value for this room is tried first, then the room default. For example,
        // if the user has no "zoom" for this room and the room default is "2", the result is "2".
        // If neither exists, the result is null.
        RoomPreferences preferences = user.lookupPreferences(roomUuid);

        if (preferences == null)
        {
            return lookupPreferenceInRoom(uid);
        }

        Preference preference = preferences.lookupPreference(uid);
        if (preference != null)
        {
            return preference.getValue();
        }

        return lookupPreferenceInRoom(uid);
    }

    /**
     * Looks up the room's default preferences for the given uid;
     * used when the user context does not have this preference.
     */
    private String lookupPreferenceInRoom(String uid)
    {
        try
        {
            // A missing room bean or a missing default entry ends in an exception here, and every
            // exception becomes null.
            RoomBean roomBean = getRoomBean();
            RoomPreferences preferences = roomBean.getDefaultRoomPreferences();
            Preference preference = preferences.lookupPreference(uid);
            return preference.getValue();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public boolean isPermitted(ActionEnum action, String credential)
    {
        UserContextBean user = getUserBean();
        if (user == null)
        {
            return false;
        }

        Permission perm;

        // Login compares the stored credential with the given one exactly, including case.
        if (action.getValue() == ActionEnum.LOGIN_VALUE)
        {
            return user.getCredential().equals(credential);
        }
        else if (action.getValue() == ActionEnum.RCP_ACCESS_VALUE ||
                action.getValue() == ActionEnum.GATEWAY_ACCESS_VALUE)
        {
            // RCP and gateway access share one rule: the user has access to all rooms, or has an
            // entry for this room with its access flag set.
            if (user.isAllRoomsAccess())
                return true;

            perm = user.lookupRoomAccess(roomUuid);

            if (perm != null)
            {
                if (perm.isAccess())
                {
                    return true;
                }
            }

            return false;
        }

        // Any other action, such as RCP update access, is refused.
        return false;
    }

    public void removePreference(String uid)
    {
        UserContextBean user = getUserBean();
        if (user == null)
        {
            return;
        }

        RoomPreferences preferences = user.lookupPreferences(roomUuid);
        if (preferences == null)
        {
            return;
        }
        // Removal is requested with a probe carrying only the uid, with null value and type.
        preferences.removePreference(new RoomPreference(uid, null, null, false));

        try
        {
            // Update failures are only logged, and NotFoundException is ignored entirely.
            userDao.update(user);
        }
        catch (NotFoundException e)
        {
        }
        catch (DAOException e)
        {
            log.warn("userDao problem", e);
        }
        catch (DataConstraintException e)
        {
            log.warn("userDao constraint problem", e);
        }
        catch (ReadOnlyException e)
        {
            log.warn("userDao read-only bean", e);
        }
    }

    private synchronized UserContextBean getUserBean()
    {
        try
        {
            // The user is found by id under the root path and then loaded by the resulting UUID. A
            // missing user and a DAO error both give null.
            String uuid = userDao.getUUID("/", userUid);
            return userDao.retrieve(uuid);
        }
        catch (NotFoundException e)
        {
            return null;
        }
        catch (DAOException e)
        {
            log.error("possible db corruption", e);
            return null;
        }
    }

    private RoomBean getRoomBean()
    {
        try
        {
            // The room is retrieved directly by UUID. The result is null when it is missing or on
            // a DAO error.
            RoomBean rb = roomDao.retrieve(roomUuid);
            return rb;
        }
        catch (NotFoundException e)
        {
            return null;
        }
        catch (DAOException e)
        {
            log.error("possible db corruption", e);
            return null;
        }
    }

    public boolean isValid()
    {
        // The room is checked first, so a missing room skips the user lookup.
        if (getRoomBean() == null || getUserBean() == null)
            return false;

        return true;
    }
}
