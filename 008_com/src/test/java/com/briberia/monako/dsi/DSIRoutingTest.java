/*
 * Tests the data service against a local PostgreSQL server. The class setup recreates a dedicated
 * database and points the Hibernate store at it through system properties, before either test
 * first calls the DAO or data service factories. One test stores a channel bean through its DAO,
 * binds a listener to the bean's URI and checks that ChannelData comes back both to the listener
 * and from getData. The other test checks that a daq URI is supported and that two other URIs make
 * getData throw.
 */
package com.briberia.monako.dsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.entity.ChannelData;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;
import com.briberia.store.hibernatedb.HibernateStore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data service routes a URI to the plug-in dsi.properties names for its prefix; a
 * channel URI goes to the DAO plug-in, which reads the bean from the database.
 */
public class DSIRoutingTest {

    @BeforeClass
    public static void database() throws Exception {
        // The connection goes to the server's default postgres database because PostgreSQL cannot
        // drop or create a database over a connection to that same database.
        Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
        Statement s = c.createStatement();
        // WITH (FORCE) ends any sessions still connected to dsi_routing, so the drop does not fail
        // on them.
        s.execute("DROP DATABASE IF EXISTS dsi_routing WITH (FORCE)");
        s.execute("CREATE DATABASE dsi_routing");
        c.close();
        // The first property selects the PostgreSQL configuration of HibernateStore, and the
        // second overrides its connection URL with the database just created.
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
        System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/dsi_routing");
    }

    @Test
    public void channelUriIsServedByTheDaoPlugin() throws Exception {
        BeanDAO<ChannelBean> channels = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
        ChannelBean bean = new ChannelBean();
        bean.setFriendlyName("CNN");
        // The bean is persisted before the bind, so the DAO plug-in has a row to read; create
        // returns the bean with its assigned UUID.
        String uuid = channels.create(bean).getUUID();
        // The URI comes from the bean URI encoder for the CHANNEL class and the new UUID, so it
        // carries the prefix that a real channel bean gets.
        URINode uri = URITreeNode.create(BeanURIEncoderManager.getURIEncoder().getBeanURI(BeanClassEnum.CHANNEL, uuid));
        final List<Data> received = new ArrayList<Data>();
        DataListener listener = new DataListener() {
            public void handle(Data data, Object previousState) {
                received.add(data);
            }

            public void handleDataLoss(URINode dataURINode) {
            }
        };

        DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
        dsi.bindListener(uri, listener, DataClassEnum.CHANNEL);

        // The list is read right after bindListener with no wait, so the test expects the current
        // data to be delivered during the bind, on this thread.
        assertEquals(1, received.size());
        assertTrue(received.get(0) instanceof ChannelData);
        assertEquals(uri, received.get(0).getURI());
        // getData is checked apart from the listener path; it must return the friendly name that
        // was stored above.
        assertEquals("CNN", ((ChannelData) dsi.getData(uri)).getChannelFriendlyName());
        dsi.unBindListener(uri, listener);
    }

    /** Routing rules: no prefix of dsi.properties, or a prefix whose plug-in refuses the URI. */
    @Test
    public void uriWithoutAPluginIsRefused() throws Exception {
        DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
        // A positive control: a URI whose prefix has a plug-in that accepts it.
        assertTrue(dsi.isUriSupported(URITreeNode.create("miranda.monako.daq://local/frame/1/slot/3/card")));
        // Both URIs must fail the same way, with a DataServiceException whose message starts with
        // the fixed text, whichever routing rule refuses them.
        for (String uri : new String[] { "unknown.scheme://local/x", "miranda.monako.data.channelx:/1234" }) {
            try {
                dsi.getData(URITreeNode.create(uri));
                // The URI is used as the failure message, so it names the case that was wrongly
                // served.
                fail(uri);
            } catch (DataServiceException e) {
                assertTrue(e.getMessage().startsWith("No adequate service provider"));
            }
        }
    }
}
