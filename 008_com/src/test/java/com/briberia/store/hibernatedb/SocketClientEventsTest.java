package com.briberia.store.hibernatedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.equipmentlayout.DeviceNetworkBean;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.util.PostgresqXmlBeanListener;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A bean changed by a client on PostgreSQL's Unix socket (psql here; through the frame's database
 * relay every client is one) reaches the DAO of its type, logged as a change made on this machine.
 */
public class SocketClientEventsTest {

    private static final String DB = "socket_client_events";

    @Test
    @SuppressWarnings("unchecked")
    public void aChangeOverTheUnixSocketReachesTheDAO() throws Exception {
        String socketDir = AgentTestSupport.databaseSocketDirectory();
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
        System.setProperty("hibernate.connection.url", AgentTestSupport.freshDatabase(DB));
        final BlockingQueue<DatabaseEvent> heard = new LinkedBlockingQueue<DatabaseEvent>();
        DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE_NETWORK).bindDAOListener((o, events) -> {
            if (events instanceof List) {
                heard.addAll((List<DatabaseEvent>) events);
            }
        });

        // written again until the store's listener, which may not be listening yet, hears of it
        DatabaseEvent event = null;
        for (int i = 0; i < 20 && event == null; i++) {
            Process psql = new ProcessBuilder("psql", "-h", socketDir, "-U", "postgres", "-d", DB, "-v", "ON_ERROR_STOP=1",
                    "-v", "uuid=" + DeviceNetworkBean.UUID, "-v", "version=" + i).start();
            try (Writer sql = new OutputStreamWriter(psql.getOutputStream())) {
                sql.write("INSERT INTO xmlbean (uuid, beantype) VALUES (:'uuid', 'DeviceNetworkBean')"
                        + " ON CONFLICT (uuid) DO UPDATE SET version = :version;\n");
            }
            assertEquals(0, psql.waitFor());
            event = heard.poll(1, TimeUnit.SECONDS);
        }
        assertNotNull("the change was not heard", event);
        assertEquals(DeviceNetworkBean.UUID, event.getUuid());
        assertEquals("127.0.0.1", event.getClientIp());
    }

    /**
     * A listener that starts (a restart, a reconnect) keeps the log of a change made earlier in the
     * same second: the other listeners on the database have still to read it. A row stamped ahead
     * of the clock (by a clock set back since) goes.
     */
    @Test
    public void aStartingListenerKeepsTheLogOfAChangeJustMade() throws Exception {
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
        System.setProperty("hibernate.connection.url", AgentTestSupport.freshDatabase(DB + "_restart"));
        HibernateStore.reinitialize();
        HibernateStore store = HibernateStore.getInstance();
        PostgresqXmlBeanListener listener = new PostgresqXmlBeanListener(store);
        listener.setDaemon(true);
        try (Connection c = store.getLocalConnection()) {
            c.setAutoCommit(true);
            // early in a second, so that the listener starts within the second of the change
            while (System.currentTimeMillis() % 1000 > 200) {
                Thread.sleep(5);
            }
            PreparedStatement insert = c.prepareStatement("INSERT INTO xmlbean (uuid, beantype) VALUES (?, 'DeviceNetworkBean')");
            insert.setString(1, DeviceNetworkBean.UUID);
            insert.execute();
            c.createStatement().execute("INSERT INTO logevent (uuid, createdtime) VALUES ('ahead', localtimestamp + interval '1 hour')");
            listener.start();
            Thread.sleep(1500);
            ResultSet rs = c.createStatement().executeQuery("SELECT uuid FROM logevent");
            rs.next();
            assertEquals(DeviceNetworkBean.UUID, rs.getString(1));
            assertFalse(rs.next());
        } finally {
            listener.stopListener();
            HibernateStore.reinitialize();
        }
    }
}
