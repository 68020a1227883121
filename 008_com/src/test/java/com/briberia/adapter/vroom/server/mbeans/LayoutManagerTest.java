/*
 * Checks the layout manager's full-screen lists against a freshly created PostgreSQL database. A
 * one-time setup stores a fullscreen zone and two headless layouts: one points at that zone by its
 * path, and the other points at a zone that does not exist. The tests then read the full-screen
 * list and the name of a layout shown in a room's zone. Both tests rely on the zone and layout
 * UUIDs kept in static fields, so the setup must run before either of them.
 */
package com.briberia.adapter.vroom.server.mbeans;

import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The frame server's layout lists, read from the frame's store (server DAOs over PostgreSQL).
 */
public class LayoutManagerTest {

    /**
     * UUID that the DAO gave the stored zone; the News layout's path and the expected shown name
     * are both built from it.
     */
    private static String zoneUuid;
    private static String newsUuid;

    /**
     * Builds an unsaved headless layout whose path is "/" plus the zone UUID, which is how a
     * layout is tied to its zone here; for zone "abc" the path is "/abc".
     */
    private static HeadLessLayoutBean layout(String name, String zoneUuid) {
        HeadLessLayoutBean layout = new HeadLessLayoutBean();
        layout.setFriendlyName(name);
        layout.setPath("/" + zoneUuid);
        return layout;
    }

    @BeforeClass
    public static void fullScreenLayouts() throws Exception {
        // Points Hibernate at the new database first, then reinitializes the Hibernate store and
        // the store factory so that they pick up that URL.
        System.setProperty("hibernate.connection.url", AgentTestSupport.freshDatabase("vroom_layouts"));
        HibernateStore.reinitialize();
        StoreFactory.reinitialize();

        FullscreenZoneBean zone = new FullscreenZoneBean();
        zone.setFriendlyName("Wall");
        zone.setPath("/room");
        zoneUuid = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FULLSCREEN_ZONE).create(zone).getUUID();
        BeanDAO<HeadLessLayoutBean> layouts = DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADLESS_LAYOUT);
        // The Orphan layout names a zone UUID that no stored zone has, and the first test expects
        // it to be left out.
        layouts.create(layout("Orphan", "no-such-zone"));
        newsUuid = layouts.create(layout("News", zoneUuid)).getUUID();
    }

    @Test
    public void theFullScreenListLeavesOutALayoutWhoseZoneIsGone() throws Exception {
        // Only News remains, shown as the zone's friendly name, a slash, and the layout's friendly
        // name.
        assertEquals("[Wall/News]", Arrays.toString(LayoutManager.getInstance().getFullScreenLayoutList()));
    }

    @Test
    public void theFullScreenLayoutShownInAZoneIsNamed() throws Exception {
        RoomBean room = new RoomBean();
        room.setFriendlyName("Studio");
        String roomUuid = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM).create(room).getUUID();
        LayoutManagerMBean manager = LayoutManager.getInstance();
        // Reloads the room list so that the manager can see the room just stored before the layout
        // is shown in it.
        RoomsManager.getInstance().reloadRoomList();

        // The layout is passed as an encoded bean URL, but the expected name is the layout's path
        // followed by its friendly name, for example "/<zone uuid>/News".
        manager.showFullscreen(DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.HEADLESS_LAYOUT, newsUuid), zoneUuid, null, roomUuid);
        assertEquals("/" + zoneUuid + "/News", manager.getCurrentFullScreenLayoutName(roomUuid, zoneUuid));
    }
}
