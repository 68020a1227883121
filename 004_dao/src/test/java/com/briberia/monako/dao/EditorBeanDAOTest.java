/*
 * Exercises the client DAOs on a fresh embedded Derby store shared by every test of the class. The
 * tests cover a room's life cycle and the DAO listener events it fires, a head thumbnail's image
 * bytes, per-frame tables chosen by setCurrentLocalDAO, export and import through a folder, and
 * restoring factory defaults from a jar. The store's temp folder, kept in home, also holds the
 * export folder and the defaults jar. Because the database is shared, exportAndImport clears the
 * rooms before it counts them.
 */
package com.briberia.monako.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryHolder;
import com.briberia.monako.data.bean.audioscale.AudioScaleBean;
import com.briberia.monako.data.bean.layout.HeadThumbnailBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Beans in the editor: client DAOs over embedded Derby.
 */
public class EditorBeanDAOTest {

    /**
     * The Derby home folder from useDerby; export and restore write their files under it.
     */
    private static File home;

    @BeforeClass
    public static void database() throws Exception {
        home = StoreTestSupport.useDerby();
    }

    /** The client DAO keeps version 0 on create and its DAO listeners hear each change. */
    @Test
    public void beanLifeCycle() throws Exception {
        // A synchronized list that records each event as a string, in the order it was heard.
        final List<String> heard = new Vector<String>();
        DAOListenerMediator<RoomBean> mediator = new DAOListenerMediator<RoomBean>(BeanClassEnum.ROOM);
        mediator.addDAOListener(new DAOListener<RoomBean>() {
            public void beanAdded(RoomBean bean) {
                heard.add("added " + bean.getFriendlyName());
            }

            public void beanUpdated(RoomBean bean) {
                heard.add("updated " + bean.getFriendlyName());
            }

            public void beanRemoved(String uuid) {
                heard.add("removed");
            }

            public void daoContentChanged() {
                heard.add("changed");
            }
        }, true);
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        RoomBean room = new RoomBean();
        room.setFriendlyName("Edit 1");
        String uuid = dao.create(room).getUUID();
        RoomBean read = dao.retrieve(uuid);
        // The client store leaves a new bean at version 0, while the frame test expects 1 from the
        // server DAO.
        assertEquals(0, read.getVersion());
        read.setFriendlyName("Edit 2");
        dao.update(read);
        // The room was saved without a path, and the lookup by path "/" and the new name finds it.
        assertEquals(uuid, dao.getUUID("/", "Edit 2"));
        dao.delete(uuid);
        try {
            // After delete, the name lookup must throw NotFoundException; fail runs only if it
            // returns a value.
            dao.getUUIDForFriendlyName("Edit 2");
            fail("a deleted bean's name");
        } catch (NotFoundException expected) {
        }
        // The expected list shows one added, one updated and one removed event in that order, with
        // no content-changed event.
        mediator.clean();
        assertEquals("[added Edit 1, updated Edit 2, removed]", heard.toString());
    }

    /** A layout thumbnail stored by the editor comes back with its image. */
    @Test
    public void thumbnailKeepsItsImage() throws Exception {
        BeanDAO<HeadThumbnailBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADTHUMBNAIL_BEAN);
        HeadThumbnailBean thumbnail = new HeadThumbnailBean();
        thumbnail.setFriendlyName("Layout/L1");
        BinaryHolder image = new BinaryHolder();
        image.setBinaryData(new byte[] { 1, 2, 3 });
        thumbnail.setBinary(image);
        String uuid = dao.create(thumbnail).getUUID();
        // The image bytes must come back equal after a round trip through the store.
        assertArrayEquals(new byte[] { 1, 2, 3 }, dao.retrieve(uuid).getBinary().getBinaryData());
    }

    /** The editor keeps one table per frame: the current local DAO and the offline DAO of a frame address use it. */
    @Test
    public void frameTables() throws Exception {
        // The frame's table must exist before a DAO for that address can use it.
        HibernateStore.getInstance().createXmlBeanTable("10.1.2.3");
        DAOManager.getFactory().setCurrentLocalDAO("10.1.2.3");
        RoomBean room = new RoomBean();
        room.setFriendlyName("Frame room");
        String uuid = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM).create(room).getUUID();
        // Null switches back to the default table, where the room must not be found.
        DAOManager.getFactory().setCurrentLocalDAO(null);
        assertFalse(DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM).exists(uuid));
        // The DAO for the frame address, with false as its third argument, reads the frame's table
        // and finds the room.
        assertTrue(DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM, "10.1.2.3", false).exists(uuid));
        // The table name is xmlbean_ followed by the address with its dots turned into
        // underscores.
        assertTrue(HibernateStore.getInstance().listXmlBeanTableNames().contains("xmlbean_10_1_2_3"));
    }

    /** Beans exported to a folder as XML come back by import. */
    @Test
    public void exportAndImport() throws Exception {
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        // Other tests in the class may have left rooms in the shared database, so the count starts
        // from empty.
        dao.clear();
        for (String name : new String[] { "R1", "R2" }) {
            RoomBean room = new RoomBean();
            room.setFriendlyName(name);
            dao.create(room);
        }
        File folder = new File(home, "export");
        folder.mkdirs();
        dao.exportBeans(folder);
        dao.clear();
        assertEquals(0, dao.listUUID().length);
        dao.importBeans(folder);
        // Import must bring back exactly the two exported rooms.
        assertEquals(2, dao.getAllBeans().size());
        // This throws NotFoundException if R2 did not come back, so the call alone is the check.
        dao.getUUIDForFriendlyName("R2");
    }

    /** The factory defaults (read from the jar that holds them) are restored into the DAO. */
    @Test
    public void restoreFactoryDefaults() throws Exception {
        File jar = new File(home, "defaults.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        File resources = new File("004_dao/src/main/resources");
        for (String name : new String[] { "data/defaults/factoryDefaults.xml", "data/defaults/defaultsMapping.properties",
                "data/defaults/FR7/AudioScaleBean/FactoryAudioScale.xml" }) {
            out.putNextEntry(new JarEntry(name));
            out.write(Files.readAllBytes(new File(resources, name).toPath()));
        }
        out.close();
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // With a null parent, the defaults come from this jar only.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, null));
        try {
            BeanDAO<AudioScaleBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
            // The restored bean's uuid, FactoryAudioScale, matches its file name in the jar, and
            // its friendly name comes from that file.
            dao.restoreFactoryDefaults();
            assertEquals("Default audio scale", dao.retrieve("FactoryAudioScale").getFriendlyName());
        } finally {
            // Puts the loader back even when the restore or the assertion fails.
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
