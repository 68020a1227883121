/*
 * Checks DAOTool's restore, clear and update passes on a fresh embedded Derby store, with factory
 * defaults read from a jar built on the fly and reached through the thread's context class loader.
 * With RESOLUTION in the type list, restore must write the audio scale but not the resolution, and
 * update must do the opposite. Clear must empty both a restored type and rooms, which the defaults
 * never touch. The old context loader is put back in a finally block so that later tests see it
 * again.
 */
package com.briberia.monako.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

/**
 * The editor's DAO tools over embedded Derby: restore skips the prohibited types, update touches
 * the permitted types only, clear empties every type.
 */
public class DAOToolTest {

    @Test
    public void restoreUpdateAndClearRules() throws Exception {
        // useDerby returns the temp folder of the new database, so the jar is written there too.
        File home = StoreTestSupport.useDerby();
        File jar = new File(home, "defaults.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // Entry names keep their data/defaults paths and become the jar's resource names; the
        // files are read relative to the working directory, so the test must run from the folder
        // that holds 004_dao.
        for (String name : new String[] { "data/defaults/factoryDefaults.xml", "data/defaults/defaultsMapping.properties",
                "data/defaults/FR7/AudioScaleBean/FactoryAudioScale.xml", "data/defaults/FR7/ResolutionSettingsBean/FactoryResolution.xml" }) {
            out.putNextEntry(new JarEntry(name));
            out.write(Files.readAllBytes(new File("004_dao/src/main/resources", name).toPath()));
        }
        out.close();
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // With a null parent, the loader finds resources in the jar and not on the test classpath.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, null));
        try {
            BeanDAO<?> scales = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
            BeanDAO<?> resolutions = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
            List<BeanClassEnum<?>> resolutionOnly = Arrays.<BeanClassEnum<?>> asList(BeanClassEnum.RESOLUTION);

            // RESOLUTION is in the list, so the audio scale is written and the resolution is not.
            DAOTool.doRestoreFactory(true, resolutionOnly, "FR7");
            assertTrue(scales.exists("FactoryAudioScale"));
            assertFalse(resolutions.exists("FactoryResolution"));

            RoomBean room = new RoomBean();
            room.setFriendlyName("Edit room");
            DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM).create(room);
            DAOTool.doClear();
            // Clear empties the restored type and also the room made just before it.
            assertEquals(0, scales.listUUID().length);
            assertEquals(0, DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM).listUUID().length);

            // The same list now writes only the resolution, and the audio scale stays absent after
            // the clear.
            DAOTool.doUpdateFactory(true, resolutionOnly, "FR7");
            assertTrue(resolutions.exists("FactoryResolution"));
            assertFalse(scales.exists("FactoryAudioScale"));
            // An empty list writes no audio scale either.
            DAOTool.doUpdateFactory(true, Collections.<BeanClassEnum<?>> emptyList(), "FR7");
            assertFalse(scales.exists("FactoryAudioScale"));
        } finally {
            // Runs even when an assertion fails, so the jar loader never leaks into other tests.
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
