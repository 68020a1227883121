package com.briberia.monako.data.bean.room;

import com.briberia.monako.data.Room;

import java.util.List;

/**
 * A room that gathers the information of other rooms.
 */
public interface MetaRoom extends Room {

    void addRoom(RoomInfo room);

    List<RoomInfo> getRooms();

    void removeRoom(RoomInfo room);

    void removeRooms();
}
