/*
 * Serves the Vroom interface as a lazily created singleton that mostly delegates. Room queries go
 * to RoomsManager, head connections and their listeners go to HeadsManager, and mouse, key,
 * character and popup input goes to the HeadProxyMBean of a head's first layer head. As a service,
 * start registers seven MBeans, with HeadsManager registered twice (once as the calibration
 * dispatcher), and then reloads the room list. stop unregisters whichever of those names are
 * registered and removes all heads, while reload only reloads the rooms.
 */
package com.briberia.adapter.vroom.server;

import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.server.connection.HeadConnection;
import com.briberia.adapter.vroom.server.connection.HeadConnectionListener;
import com.briberia.adapter.vroom.server.mbeans.ChannelManager;
import com.briberia.adapter.vroom.server.mbeans.ChannelManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.HeadsManager;
import com.briberia.adapter.vroom.server.mbeans.HeadsManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.LayoutManager;
import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.RoomsManager;
import com.briberia.adapter.vroom.server.mbeans.RoomsManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.VroomAlarmDispatcher;
import com.briberia.adapter.vroom.server.mbeans.XAdmin;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.commons.generic.RealCoordinates;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.monako.generic.calibration.CalibrationDispatcherMBean;
import com.briberia.monako.data.Room;
import com.briberia.monako.data.bean.head.HeadBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The frame server: rooms come from the rooms manager, head connections from the heads manager;
 * user input goes to the head proxy of the head's display layer. Started as a service, it
 * registers the frame server MBeans (XAdmin, layouts, channels, heads, rooms, alarms).
 */
public class VroomServer implements Vroom, Serviceable {
    private static final Log log = LogFactory.getLog(VroomServer.class);

    private static VroomServer instance;

    /** the names the MBeans are registered under */
    private static final String[] MBEANS = { XAdminMBean.MBEAN_NAME, LayoutManagerMBean.MBEAN_NAME, ChannelManagerMBean.MBEAN_NAME,
        HeadsManagerMBean.MBEAN_NAME, CalibrationDispatcherMBean.MBEAN_NAME, RoomsManagerMBean.MBEAN_NAME, AlarmDispatcherMBean.MBEAN_NAME };

    /**
     * Synchronized on the class, so concurrent first calls share one instance.
     */
    public static synchronized VroomServer getInstance() {
        if (instance == null) {
            instance = new VroomServer();
        }
        return instance;
    }

    private VroomServer() {
    }

    public void start(final String[] args) throws ServiceException {
        try {
            MBeanUtils.registerMBean(XAdmin.getInstance(), XAdminMBean.MBEAN_NAME, XAdminMBean.class);
            MBeanUtils.registerMBean(LayoutManager.getInstance(), LayoutManagerMBean.MBEAN_NAME, LayoutManagerMBean.class);
            MBeanUtils.registerMBean(ChannelManager.getInstance(), ChannelManagerMBean.MBEAN_NAME, ChannelManagerMBean.class);
            MBeanUtils.registerMBean(HeadsManager.getInstance(), HeadsManagerMBean.MBEAN_NAME, HeadsManagerMBean.class);
            MBeanUtils.registerMBean(HeadsManager.getInstance(), CalibrationDispatcherMBean.MBEAN_NAME, CalibrationDispatcherMBean.class);
            MBeanUtils.registerMBean(RoomsManager.getInstance(), RoomsManagerMBean.MBEAN_NAME, RoomsManagerMBean.class);
            MBeanUtils.registerMBean(VroomAlarmDispatcher.getInstance(), AlarmDispatcherMBean.MBEAN_NAME, AlarmDispatcherMBean.class);
        } catch (Exception e) {
            // A failure at any registration calls stop, which skips names not registered, so the
            // MBeans registered before the failure are removed and the heads are cleared before
            // the ServiceException is thrown.
            stop();
            throw new ServiceException("cannot register the frame server MBeans", e);
        }
        // Reached only when every registration succeeded, so the room list is never loaded for a
        // half-started server.
        RoomsManager.getInstance().reloadRoomList();
    }

    public void stop() {
        // MBEANS must list the same names that start registers, or stop leaves some behind. Each
        // name has its own try, so one failure is logged and the remaining names are still
        // unregistered.
        for (final String mbean : MBEANS) {
            try {
                if (MBeanUtils.isRegistered(mbean)) {
                    MBeanUtils.unregisterMBean(mbean);
                }
            } catch (Exception e) {
                log.warn("cannot unregister " + mbean, e);
            }
        }
        HeadsManager.getInstance().removeAllHeads();
    }

    /**
     * The arguments are ignored; only the room list is reloaded, and the MBeans and heads are left
     * as they are.
     */
    public void reload(final String[] args) throws ServiceException {
        RoomsManager.getInstance().reloadRoomList();
    }

    /** last buttons state of each user, to turn a change into a press or a release */
    private final Map<Integer, Integer> buttonsByUser = new HashMap<Integer, Integer>();

    public Room getRoom(final String roomUuid) {
        return RoomsManager.getInstance().getRoom(roomUuid);
    }

    public Room lookupRoomByShortName(final String shortName) {
        for (final Room room : RoomsManager.getInstance().getRooms()) {
            final String name = room.getFriendlyName();
            // The short name is the text after the first SYSTEM_NAME_SEPARATOR, so later
            // separators stay in it. A name without a separator is compared whole, and a null
            // friendly name is compared as the text "null".
            final int separator = name == null ? -1 : name.indexOf(Room.SYSTEM_NAME_SEPARATOR);
            if ((separator < 0 ? String.valueOf(name) : name.substring(separator + 1)).equals(shortName)) {
                return room;
            }
        }
        return null;
    }

    public String[] getRoomsShortNames() {
        return RoomsManager.getInstance().getShortNames().toArray(new String[0]);
    }

    /**
     * The layer head's frame name, slot number and head number together select the connection.
     */
    public HeadConnection getHeadConnection(final HeadBean.LayerHead layerHead) {
        return HeadsManager.getInstance().getHeadConnection(layerHead.getFrameName(), layerHead.getSlotNumber(), layerHead.getHeadNumber());
    }

    public HeadConnection getHeadConnection(final int headId, final String frameName) {
        return HeadsManager.getInstance().getHeadConnection(headId, frameName);
    }

    public Collection<HeadConnection> getHeadConnections() {
        return HeadsManager.getInstance().getHeadConnections();
    }

    public boolean addHeadConnectionListener(final HeadConnectionListener listener) {
        return HeadsManager.getInstance().addHeadConnectionListener(listener);
    }

    public boolean removeHeadConnectionListener(final HeadConnectionListener listener) {
        return HeadsManager.getInstance().removeHeadConnectionListener(listener);
    }

    private HeadProxyMBean getProxy(final HeadBean head) {
        // Only layer head 0 of the head receives input. A missing connection and an unreachable
        // proxy both give null, and each input method then drops its event.
        final HeadConnection connection = getHeadConnection(head.getLayerHead(0));
        final HeadProxyMBean proxy = connection == null ? null : connection.getHeadProxyMBean();
        if (proxy == null) {
            log.debug("no head proxy for head " + head.getHeadID());
        }
        return proxy;
    }

    public void sendMouseEvent(final int x, final int y, final int buttons, final int userHash, final HeadBean head) {
        final HeadProxyMBean proxy = getProxy(head);
        if (proxy == null) {
            return;
        }
        // The position is set before any press or release, so the button change applies at (x, y).
        proxy.setMousePosition(new RealCoordinates(x, y), userHash);
        final Integer previous;
        // Calls may come from several threads, so the map is locked, and put returns the previous
        // state in the same step. The state is stored only when a proxy exists, because a null
        // proxy returns earlier.
        synchronized (buttonsByUser) {
            previous = buttonsByUser.put(userHash, buttons);
        }
        // A missing or zero previous state counts as released. For example, 0 then 1 sends a
        // press, 1 then 2 sends nothing because both are nonzero, and 2 then 0 sends a release.
        final boolean wasPressed = previous != null && previous != 0;
        if (buttons != 0 && !wasPressed) {
            proxy.mousePress(userHash);
        } else if (buttons == 0 && wasPressed) {
            proxy.mouseRelease(userHash);
        }
    }

    /**
     * This method and the two below forward to the proxy, or do nothing when getProxy gives null.
     */
    public void sendKeyEvent(final int keyCode, final byte modifiers, final HeadBean head) {
        final HeadProxyMBean proxy = getProxy(head);
        if (proxy != null) {
            proxy.processKeyEvent(keyCode, modifiers);
        }
    }

    public void sendCharEvent(final char character, final HeadBean head) {
        final HeadProxyMBean proxy = getProxy(head);
        if (proxy != null) {
            proxy.processCharEvent(character);
        }
    }

    public void hidePopup(final int userHash, final HeadBean head) {
        final HeadProxyMBean proxy = getProxy(head);
        if (proxy != null) {
            proxy.hidePopup(userHash);
        }
    }
}
