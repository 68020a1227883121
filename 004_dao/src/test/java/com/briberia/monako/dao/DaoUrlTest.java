/*
 * Opens bean URLs through java.net.URL to check what each kind of bean gives back, and checks the
 * encoder's round trip of type and uuid. The class setup points the JVM's protocol and content
 * handler lookups at the dao url packages. openBeanUrl stores a room, a router config, a layout
 * and a binary bean, then reads each one through read. encodingRules needs only the encoder.
 */
package com.briberia.monako.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryHolder;
import com.briberia.monako.data.bean.StringHolder;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.SingleHeadLayout;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.monako.data.bean.streaming.StreamingServiceLayoutBean;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bean URLs.
 */
public class DaoUrlTest {

    @BeforeClass
    public static void database() throws Exception {
        StoreTestSupport.useDerby();
        // java.net.URL caches a handler once it has looked up a scheme, so this must be set before
        // any bean URL is built.
        System.setProperty("java.protocol.handler.pkgs", "com.briberia.monako.dao.url.protocol");
        // URLConnection.getContent uses these packages to find a content handler; the getContent
        // call in openBeanUrl depends on it.
        System.setProperty("java.content.handler.pkgs", "com.briberia.monako.dao.url.content");
    }

    /** A bean URL opened with java.net.URL gives the bean's XML (its content is the bean), its text, one head's SMIL layout or its binary content. */
    @Test
    public void openBeanUrl() throws Exception {
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        RoomBean room = new RoomBean();
        room.setFriendlyName("Url room");
        String uuid = dao.create(room).getUUID();
        URL url = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.ROOM, uuid);
        InputStream in = url.openStream();
        String xml = IOUtils.toString(in, "UTF-8");
        in.close();
        assertTrue(xml, xml.contains("Url room"));
        // getContent returns the RoomBean object itself rather than bytes; its uuid matches the
        // stored bean's.
        assertEquals(uuid, ((RoomBean) url.openConnection().getContent()).getUUID());

        RouterConfigBean router = new RouterConfigBean();
        router.setFriendlyName("Router");
        router.setText(new StringHolder("router text"));
        // An empty query gives the router's text as a plain string.
        assertEquals("router text", read(BeanClassEnum.ROUTER_CONFIG, create(BeanClassEnum.ROUTER_CONFIG, router), ""));

        MultiHeadLayoutBean layout = new MultiHeadLayoutBean();
        layout.setFriendlyName("Layout");
        SingleHeadLayout head = new SingleHeadLayout();
        head.setHeadId(1);
        head.setSmilLayout("<smil>head 1</smil>");
        layout.addSingleHeadLayout(head);
        // The headID=1 query selects the head with id 1 and returns only its SMIL string.
        assertEquals("<smil>head 1</smil>", read(BeanClassEnum.LAYOUT, create(BeanClassEnum.LAYOUT, layout), "?headID=1"));

        StreamingServiceLayoutBean binaryBean = new StreamingServiceLayoutBean();
        binaryBean.setFriendlyName("Binary");
        BinaryHolder binary = new BinaryHolder();
        binary.setBinaryData(new byte[] { 'b', 'i', 'n' });
        binaryBean.setBinary(binary);
        // The three stored bytes come back as "bin" once read as UTF-8.
        assertEquals("bin", read(BeanClassEnum.STREAMING_SERVICE_LAYOUT_BEAN, create(BeanClassEnum.STREAMING_SERVICE_LAYOUT_BEAN, binaryBean), ""));
    }

    /**
     * Stores the bean through its type's DAO and returns the new uuid.
     */
    private static <T extends Bean> String create(BeanClassEnum<T> type, T bean) throws Exception {
        return DAOManager.getFactory().getBeanDAO(type).create(bean).getUUID();
    }

    private static String read(BeanClassEnum<?> type, String uuid, String query) throws Exception {
        // The query is added to the string form of the encoded URL, so new URL parses it as part
        // of the bean URL.
        URL url = new URL(DaoUrlEncoder.getInstance().encodeBeanUrl(type, uuid) + query);
        InputStream in = url.openStream();
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    /** Type and uuid come back from the URL, also for a uuid with URL characters; other URLs give null. */
    @Test
    public void encodingRules() throws Exception {
        // A uuid with a space, a slash and a question mark must survive encoding unchanged.
        URL url = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.LAYOUT, "a b/c?d");
        assertEquals(BeanClassEnum.LAYOUT, DaoUrlEncoder.getInstance().decodeBeanType(url));
        assertEquals("a b/c?d", DaoUrlEncoder.getInstance().decodeUuid(url));
        // The encoded bean URL has an empty host.
        assertEquals("", url.getHost());
        // An http URL is not a bean URL, so decodeUuid gives null even though its path looks like
        // type/uuid.
        assertNull(DaoUrlEncoder.getInstance().decodeUuid(new URL("http://host/MultiHeadLayoutBean/x")));
    }
}
