package com.briberia.adapter.vroom.server.mbeans;

import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.util.Arrays;

import org.junit.Test;

/**
 * The frame server's layout lists, read from the frame's store (server DAOs over PostgreSQL).
 */
public class LayoutManagerTest {

    private static HeadLessLayoutBean layout(String name, String zoneUuid) {
        HeadLessLayoutBean layout = new HeadLessLayoutBean();
        layout.setFriendlyName(name);
        layout.setPath("/" + zoneUuid);
        return layout;
    }

    @Test
    public void theFullScreenListLeavesOutALayoutWhoseZoneIsGone() throws Exception {
        System.setProperty("hibernate.connection.url", AgentTestSupport.freshDatabase("vroom_layouts"));
        HibernateStore.reinitialize();
        StoreFactory.reinitialize();

        FullscreenZoneBean zone = new FullscreenZoneBean();
        zone.setFriendlyName("Wall");
        zone.setPath("/room");
        String zoneUuid = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FULLSCREEN_ZONE).create(zone).getUUID();
        BeanDAO<HeadLessLayoutBean> layouts = DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADLESS_LAYOUT);
        layouts.create(layout("Orphan", "no-such-zone"));
        layouts.create(layout("News", zoneUuid));

        assertEquals("[Wall/News]", Arrays.toString(LayoutManager.getInstance().getFullScreenLayoutList()));
    }
}
