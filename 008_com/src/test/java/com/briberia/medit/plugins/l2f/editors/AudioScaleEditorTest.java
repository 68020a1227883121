/*
 * Opens the audio scale dialog twice on a fresh embedded database, first with no scales, then
 * after one dBu scale with a single zone limit is stored. Each time it checks the first spinner
 * found in the dialog. The launch runs on a thread of its own, and the test polls the open windows
 * for the dialog, so the test thread stays free while the dialog is up. Each dialog is hidden
 * before the next open, so that the poll finds the new one.
 */
package com.briberia.medit.plugins.l2f.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.AudioBallistic;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.audioscale.AudioScaleBean;
import com.briberia.monako.data.bean.audioscale.ZoneLimit;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The audio scale dialog (Edit audio scales): it opens on a store without scales, and the limits
 * of a stored scale step within the range of its unit. Needs a display (Xvfb).
 */
public class AudioScaleEditorTest {

    /**
     * Searches depth-first in component order and returns the first JSpinner, or null if none. The
     * JSpinner check comes before the Container check because a JSpinner is itself a Container.
     */
    private static JSpinner firstSpinner(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JSpinner)
                return (JSpinner) child;
            if (child instanceof Container) {
                JSpinner found = firstSpinner((Container) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Opens the dialog as the Edit audio scales action does; returns its upper limit spinner. */
    private static JSpinner openDialog() throws Exception {
        // Launched off the test thread; the dialog is found afterwards by looking through the
        // windows rather than through the launch call.
        new Thread(new Runnable() {
            public void run() {
                new AudioScaleEditor(new AudioBallistic[0]).launchSpecializedEditor(null);
            }
        }).start();
        // Polls up to 100 times at 100 ms, about ten seconds. It takes the first JDialog that is
        // showing; null means none appeared, which the first caller turns into a failure with
        // assertNotNull.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return firstSpinner((JDialog) w);
        }
        return null;
    }

    /**
     * Hides the dialog on the event dispatch thread and waits for it, so the next openDialog
     * cannot pick up this dialog as still showing.
     */
    private static void close(final JSpinner spinner) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                SwingUtilities.getWindowAncestor(spinner).setVisible(false);
            }
        });
    }

    @Test
    public void opensWithoutScalesAndStepsAStoredLimit() throws Exception {
        // Skips rather than fails on a machine without a display, where Swing windows cannot be
        // shown.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.strings" });
        System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, "com/briberia/store/hibernatedb/util/hibernateDerbyEmbedwCaching.properties");
        System.setProperty(Store.DB_HOME_ENTRY_NAME, Files.createTempDirectory("medit-scales").toFile().getPath());
        System.setProperty(DAOManager.FACTORY_IMPL_PROPERTY, "com.briberia.monako.dao.impl.client.ClientDAOFactory");
        HibernateStore.reinitialize();
        StoreFactory.reinitialize();
        // Clears beans cached from any earlier store in this JVM, so the first open really sees no
        // scales.
        DAOManager.getFactory().clearDAOCache();

        JSpinner spinner = openDialog();
        assertNotNull("dialog not shown without scales", spinner);
        close(spinner);

        AudioScaleBean scale = new AudioScaleBean();
        scale.setFriendlyName("Scale");
        scale.setUnit(AudioUnit.dBu);
        scale.setBallistic(AudioBallistic.PEAK);
        scale.addZoneLimit(new ZoneLimit("upper", -10f));
        DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE).create(scale);

        spinner = openDialog();
        // The spinner shows the stored limit of -10, and its next value is -9, so it steps by 1
        // dBu from there.
        assertEquals(-10f, ((Number) spinner.getValue()).floatValue(), 0);
        assertEquals(-9f, ((Number) spinner.getNextValue()).floatValue(), 0);
        close(spinner);
    }
}
