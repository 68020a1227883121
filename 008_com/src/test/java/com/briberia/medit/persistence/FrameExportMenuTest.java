package com.briberia.medit.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.adapter.vroom.server.mbeans.XAdmin;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.commons.management.JMXServerUtils;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.medit.MEdit;
import com.briberia.medit.MEditApplication;
import com.briberia.medit.MEditPane;
import com.briberia.medit.util.SecurityHandler;
import com.briberia.monako.dao.DAOManager;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.service.StoreService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.commons.codec.digest.DigestUtils;
import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.junit.Assume;
import org.junit.Test;

/**
 * The editor's Database menu: with a frame on this machine (its XAdmin on JMX, its
 * store's export watch-dog, its PostgreSQL database), Export to frame logs in with the frame's
 * admin password and sends the saved layout to the frame's database; Import from frame brings it
 * back and the layout shows it again. Needs a display (Xvfb).
 */
public class FrameExportMenuTest {

    private static final String FRAME = "127.0.0.1";
    private static final String FRAME_DB = "medit_menu_frame";

    @Test
    public void exportsTheSavedLayoutAndImportsItBack() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // The editor reads its factory defaults only from the factory-defaults jar first on the
        // class path, as it is started: run this test again in a JVM started that way.
        File[] jars = new File("target").listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith("-factory-defaults.jar");
            }
        });
        String classPath = System.getProperty("java.class.path");
        if (!classPath.startsWith(jars[0].getPath())) {
            File log = File.createTempFile(getClass().getSimpleName(), ".log");
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                    jars[0].getPath() + File.pathSeparator + classPath, "org.junit.runner.JUnitCore", getClass().getName())
                    .redirectErrorStream(true).redirectOutput(log).start();
            boolean ended = p.waitFor(300, TimeUnit.SECONDS);
            p.destroyForcibly();
            if (!ended || p.exitValue() != 0)
                fail(new String(Files.readAllBytes(log.toPath())));
            return;
        }
        // The frame: its database with the store's tables, its XAdmin (admin password "secret")
        // on JMX, and its store server, which watches exports.
        String frameUrl = AgentTestSupport.freshDatabase(FRAME_DB);
        System.setProperty(HibernateStore.FRAME_URL_KEY, "jdbc:postgresql://{0}:5432/" + FRAME_DB);
        System.setProperty("hibernate.connection.url", frameUrl);
        HibernateStore.getInstance();
        System.setProperty("com.briberia.commons.lang.NativeInfo.developmentSystem", "true");
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "2");
        System.setProperty(XAdmin.KXSYSTEM_PROPERTIES_FILE, File.createTempFile("kxsystem", ".properties").getPath());
        System.setProperty("java.rmi.server.hostname", FRAME);
        int jmxPort = AgentTestSupport.freePort();
        JMXServerUtils.addJMXConnector(MBeanUtils.getPlatformMBeanServer(), jmxPort);
        XAdmin.getInstance().setAdminPassword(DigestUtils.md5Hex("secret"));
        MBeanUtils.registerMBean(XAdmin.getInstance(), XAdminMBean.MBEAN_NAME, XAdminMBean.class);
        StoreService.getInstance().start(new String[0]);
        System.clearProperty("hibernate.connection.url");
        HibernateStore.reinitialize();
        StoreFactory.reinitialize();
        DAOManager.getFactory().clearDAOCache();

        // The editor, told where the frame's XAdmin answers, on a database folder chosen beforehand.
        System.setProperty(SecurityHandler.JMX_URL_PROTOTYPE, "service:jmx:rmi:///jndi/rmi://@:" + jmxPort + "/jmxrmi");
        File home = Files.createTempDirectory("medit-home").toFile();
        File database = new File(home, "db");
        database.mkdir();
        Files.write(new File(home, ".medit.ini").toPath(), ("iniVersion=1\ndirectoryLauncherDialog.dontAsk=true\n"
                + "directoryLauncherDialog.recentDBLocation.0=" + database.getPath() + "\ncheckSoftwareVersion=false\n")
                .getBytes("ISO-8859-1"));
        System.setProperty("user.home", home.getPath());
        MEditApplication.main(new String[0]);

        final JGraph graph = (JGraph) MEdit.editor.getSettings().getObject(MEditPane.KEY_LAYOUTGRAPH);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MEdit.editor.getKit().setSelectedTool(MEdit.editor.getKit().getTool(MEditApplication.NAME_VIDEOTOOL));
                graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 30, 1, false, MouseEvent.BUTTON1));
                graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_RELEASED, 0, 0, 120, 110, 1, false, MouseEvent.BUTTON1));
            }
        });
        final DefaultGraphCell cell = (DefaultGraphCell) graph.getModel().getRootAt(0);
        Rectangle2D placed = bounds(graph, cell);
        run("saveLayout");

        // A wrong password is refused; the frame's password lets the layout through.
        run("remoteExport");
        answer("Remote IP address", "OK", FRAME);
        answer("Export the local database to the frame?", "Yes", null);
        answer("Log in", "Log in", "wrong");
        answer("Access denied, invalid password.", "OK", null);
        run("remoteExport");
        answer("Remote IP address", "OK", FRAME);
        answer("Export the local database to the frame?", "Yes", null);
        answer("Log in", "Log in", "secret");
        answer("The database is exported to the frame.", "OK", null);
        Connection frame = DriverManager.getConnection(frameUrl, "postgres", "");
        ResultSet layouts = frame.createStatement().executeQuery("SELECT friendlyname FROM xmlbean WHERE beantype = 'HeadLessLayoutBean'");
        assertTrue("no layout on the frame", layouts.next());
        assertEquals("Layout", layouts.getString(1));
        frame.close();

        // Moved and saved here, the layout comes back from the frame as it was exported.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                graph.setSelectionCell(cell);
                MEdit.editor.getKit().getAction("moveCellsRight").actionPerformed(new ActionEvent(graph, 0, "moveCellsRight"));
            }
        });
        run("saveLayout");
        run("remoteImport");
        answer("Remote IP address", "OK", FRAME);
        answer("Database imported.", "OK", null);
        assertEquals(1, graph.getModel().getRootCount());
        assertEquals(placed, bounds(graph, (DefaultGraphCell) graph.getModel().getRootAt(0)));
    }

    private static Rectangle2D bounds(JGraph graph, DefaultGraphCell cell) {
        return GraphConstants.getBounds(graph.getGraphLayoutCache().getMapping(cell, false).getAllAttributes());
    }

    /** Starts the editor's action of that name from the event thread, as its menu item does. */
    private static void run(final String action) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MEdit.editor.getKit().getAction(action).actionPerformed(new ActionEvent(MEdit.editor, 0, action));
            }
        });
    }

    /**
     * Waits for the dialog titled or saying text, types the input (if any) in its combo box or
     * password field, and presses its button.
     */
    private static void answer(final String text, final String button, final String input) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (final Window w : Window.getWindows()) {
                if (!(w instanceof Dialog) || !w.isShowing() || !(text.equals(((Dialog) w).getTitle()) || says(w, text)))
                    continue;
                final AbstractButton press = (AbstractButton) find(w, AbstractButton.class, button);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        Component field = find(w, JPasswordField.class, null);
                        if (field != null)
                            ((JPasswordField) field).setText(input);
                        Component combo = find(w, JComboBox.class, null);
                        if (combo != null)
                            ((JComboBox) combo).getEditor().setItem(input);
                        press.doClick();
                    }
                });
                return;
            }
        }
        fail("no dialog " + text);
    }

    private static boolean says(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && String.valueOf(((JLabel) child).getText()).contains(text))
                return true;
            if (child instanceof Container && says((Container) child, text))
                return true;
        }
        return false;
    }

    /** The first component of that type (and text, when given) in the container. */
    private static Component find(Container c, Class<?> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
