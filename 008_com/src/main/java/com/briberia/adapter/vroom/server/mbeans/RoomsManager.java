/*
 * A lazily created singleton whose constructor fetches the room DAO and registers itself as that
 * DAO's listener, so each change notification arrives through update and rebuilds the room map by
 * reloadRoomList. The map is guarded by locking on itself, and readers get copies, so none sees a
 * half-built map. Until the first reload or change the map stays empty.
 */
package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.Room;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the rooms of the database (reloaded when the room beans change) and hands the heads of
 * every room to the heads manager, which connects to them.
 */
public class RoomsManager implements RoomsManagerMBean, Observer {
    private static final Log log = LogFactory.getLog(RoomsManager.class);

    private static RoomsManager instance;

    /**
     * Keyed by UUID in the order getAllBeans gave; a later bean with a UUID already seen replaces
     * the value but keeps the first position.
     */
    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    /**
     * Null when the lookup failed; reloadRoomList then treats it as an empty list and clears the
     * map.
     */
    private BeanDAO<RoomBean> roomDAO;

    public static synchronized RoomsManager getInstance() {
        if (instance == null) {
            instance = new RoomsManager();
        }
        return instance;
    }

    private RoomsManager() {
        try {
            roomDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
            roomDAO.bindDAOListener(this);
        } catch (Exception e) {
            log.error("cannot get the room DAO", e);
        }
    }

    public void reloadRoomList() {
        final List<RoomBean> beans;
        // Read before taking the lock; on failure the method returns and the old map stays as it
        // was.
        try {
            beans = roomDAO == null ? new ArrayList<RoomBean>() : roomDAO.getAllBeans();
        } catch (Exception e) {
            log.error("cannot read the rooms", e);
            return;
        }
        synchronized (rooms) {
            rooms.clear();
            for (final RoomBean room : beans) {
                rooms.put(room.getUUID(), room);
            }
        }
        // Each reload hands every room's heads on again, outside the map lock.
        for (final RoomBean room : beans) {
            HeadsManager.getInstance().addHeads(room.getHeads());
        }
    }

    public void update(final Observable o, final Object arg) {
        reloadRoomList();
    }

    /** @return the room of that UUID, or null */
    public Room getRoom(final String uuid) {
        synchronized (rooms) {
            return rooms.get(uuid);
        }
    }

    public List<Room> getRooms() {
        synchronized (rooms) {
            return new ArrayList<Room>(rooms.values());
        }
    }

    public Collection<String> getShortNames() {
        final List<String> names = new ArrayList<String>();
        for (final Room room : getRooms()) {
            names.add(shortName(room));
        }
        return names;
    }

    /** The friendly name less the system part ("system.room" gives "room"). */
    static String shortName(final Room room) {
        // Cuts at the first separator only; a null name comes back null and a name without a
        // separator comes back whole.
        final String name = room.getFriendlyName();
        final int separator = name == null ? -1 : name.indexOf(Room.SYSTEM_NAME_SEPARATOR);
        return separator < 0 ? name : name.substring(separator + 1);
    }

    public void poke() {
    }
}
