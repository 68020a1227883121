package com.briberia.adapter.vroom.server;

import com.briberia.adapter.vroom.server.connection.HeadConnection;
import com.briberia.adapter.vroom.server.connection.HeadConnectionListener;
import com.briberia.monako.data.Room;
import com.briberia.monako.data.bean.head.HeadBean;

import java.util.Collection;

/**
 * The frame server as its managers and agents see it: the rooms, the connections to the heads,
 * and the user input forwarded to a head.
 */
public interface Vroom {

    /** @return the room of that UUID, or null */
    Room getRoom(String roomUuid);

    /** @return the room whose name without system part is the given one, or null */
    Room lookupRoomByShortName(String shortName);

    String[] getRoomsShortNames();

    HeadConnection getHeadConnection(HeadBean.LayerHead layerHead);

    HeadConnection getHeadConnection(int headId, String frameName);

    Collection<HeadConnection> getHeadConnections();

    boolean addHeadConnectionListener(HeadConnectionListener listener);

    boolean removeHeadConnectionListener(HeadConnectionListener listener);

    /** Moves the mouse of that user on the head; a change of buttons presses or releases it. */
    void sendMouseEvent(int x, int y, int buttons, int userHash, HeadBean head);

    void sendKeyEvent(int keyCode, byte modifiers, HeadBean head);

    void sendCharEvent(char character, HeadBean head);

    void hidePopup(int userHash, HeadBean head);
}
