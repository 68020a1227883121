package com.briberia.monako.data.bean.room;

import java.util.ArrayList;
import java.util.List;

/**
 * Room that adds room infos to a classical room.
 */
public final class MetaRoomBean extends RoomBean implements MetaRoom {

    private static final long serialVersionUID = 7347207730629362473L;

    /**
     * getRooms returns this list itself.
     */
    List<RoomInfo> rooms = new ArrayList<RoomInfo>();

    /**
     * The copy holds its own list of the same room infos.
     */
    @Override
    public MetaRoomBean clone() {
        MetaRoomBean room = (MetaRoomBean) super.clone();
        room.rooms.addAll(this.rooms);
        return room;
    }
	
    public void addRoom(RoomInfo room) {
        rooms.add(room);
    }

    public List<RoomInfo> getRooms() {
        return rooms;
    }

    public void removeRoom(RoomInfo room) {
        rooms.remove(room);
    }

    public void removeRooms() {
        rooms.clear();
    }
}
