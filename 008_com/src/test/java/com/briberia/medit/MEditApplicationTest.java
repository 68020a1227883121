/*
 * Drives the whole editor end to end in one test. A settings file written into a fresh temporary
 * home lets startup pick the database folder without asking, and the application then starts
 * through its main method. The window, tool box, layout graph and property sheet are reached
 * through the editor's settings object, and graph changes run on the Swing event thread. The steps
 * depend on each other in order: the cell placed by the mouse drag is the one that is moved,
 * edited and saved, and then read back through a second layout graph built from the same editor.
 */
package com.briberia.medit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jgraph.JGraphpad;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.briberia.icontrol.widget.video.VideoModel;
import com.briberia.icontrol.widget.video.VideoUI;
import com.briberia.medit.graph.DefaultGenericModelBusinessObject;
import com.briberia.medit.util.FolderLock;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.junit.Assume;
import org.junit.Test;

/**
 * The editor's start: it opens on a database folder chosen beforehand
 * (locking it), with its window, menus, tool bar, palette and empty layout; a video widget
 * placed with its palette tool lands on the layout, moves one grid step, takes a property set
 * in the sheet, and comes back the same from the embedded database in a reopened layout.
 * Needs a display (Xvfb).
 */
public class MEditApplicationTest {

    @Test
    public void startsAndKeepsAPlacedMovedAndEditedWidget() throws Exception {
        // Assume marks the test as skipped rather than failed on a headless JVM, where the
        // editor's frame cannot be shown.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Each run gets its own temporary home and empty database folder, so no lock, settings or
        // layout from an earlier run can be found.
        File home = Files.createTempDirectory("medit-home").toFile();
        File database = new File(home, "db");
        database.mkdir();
        // The database folder is chosen beforehand, so the folder dialog only takes its lock.
        Files.write(new File(home, ".medit.ini").toPath(), ("iniVersion=1\ndirectoryLauncherDialog.dontAsk=true\n"
                + "directoryLauncherDialog.recentDBLocation.0=" + database.getPath() + "\n").getBytes("ISO-8859-1"));
        // user.home is set before main is called, so the home the editor reads is the one holding
        // the settings file written above.
        System.setProperty("user.home", home.getPath());
        MEditApplication.main(new String[0]);

        // The lock file is checked as soon as main returns, so main must have finished choosing
        // and locking the folder by then.
        assertTrue("database folder not locked", new File(database, FolderLock.LOCK_FILE_NAME).exists());
        // The main window is looked up under its settings key rather than by searching the open
        // windows.
        final JFrame frame = (JFrame) MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
        assertTrue(frame.isVisible());
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        JToolBar toolBox = (JToolBar) MEdit.editor.getSettings().getObject(MEditPane.KEY_TOOLBOX);
        // Only a lower bound is checked, so adding tools to the tool box does not break this test.
        assertTrue(toolBox.getComponentCount() > 3);
        final JGraph graph = (JGraph) MEdit.editor.getSettings().getObject(MEditPane.KEY_LAYOUTGRAPH);
        assertEquals(0, graph.getModel().getRootCount());

        // invokeAndWait runs the tool choice and the mouse events on the event thread and blocks
        // until they are handled, so the root count checked next is already updated.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MEdit.editor.getKit().setSelectedTool(MEdit.editor.getKit().getTool(MEditApplication.NAME_VIDEOTOOL));
                // The press at (20, 30) and the release at (120, 110) make a drag with the video
                // tool selected; of the result, only the x of 20 and the widget type are checked.
                graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 30, 1, false, MouseEvent.BUTTON1));
                graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_RELEASED, 0, 0, 120, 110, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals(1, graph.getModel().getRootCount());
        // With exactly one root, index 0 is the new widget's cell, and its user object wraps the
        // widget's UI.
        final DefaultGraphCell cell = (DefaultGraphCell) graph.getModel().getRootAt(0);
        DefaultGenericModelBusinessObject bo = (DefaultGenericModelBusinessObject) cell.getUserObject();
        assertTrue(bo.getValue() instanceof VideoUI);
        // Bounds come from the cell's view in the layout cache, the geometry the graph shows;
        // passing false looks up the existing view without creating one.
        Rectangle2D placed = GraphConstants.getBounds(graph.getGraphLayoutCache().getMapping(cell, false).getAllAttributes());
        assertEquals(20, placed.getX(), 0.01);

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The move action works on the selection, so the cell is selected first, inside
                // the same event-thread task.
                graph.setSelectionCell(cell);
                MEdit.editor.getKit().getAction("moveCellsRight").actionPerformed(new ActionEvent(graph, 0, "moveCellsRight"));
            }
        });
        Rectangle2D moved = GraphConstants.getBounds(graph.getGraphLayoutCache().getMapping(cell, false).getAllAttributes());
        // One step right is one grid size: if the cell was placed at x 20, the expected x is 20
        // plus getGridSize().
        assertEquals(placed.getX() + graph.getGridSize(), moved.getX(), 0.01);

        // The property sheet is searched by property name, and the loop keeps the last property
        // named label if more than one has that name.
        PropertySheetPanel sheet = (PropertySheetPanel) MEdit.editor.getSettings().getObject(MEditPane.KEY_PROPERTYSHEET);
        Property label = null;
        for (Property p : sheet.getProperties()) {
            if ("label".equals(p.getName()))
                label = p;
        }
        assertNotNull(label);
        // Setting the value on the sheet's property must reach the widget's model itself, not only
        // the sheet.
        label.setValue("Studio A");
        assertEquals("Studio A", ((VideoModel) bo.getModel()).getLabel());

        // Saved in the embedded database, the layout comes back the same in a new layout graph.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The action is called with a null event, so saving must not depend on the event.
                MEdit.editor.getKit().getAction("saveLayout").actionPerformed(null);
            }
        });
        JGraph reopened = MEditPane.createLayout(MEdit.editor);
        assertEquals(1, reopened.getModel().getRootCount());
        DefaultGraphCell back = (DefaultGraphCell) reopened.getModel().getRootAt(0);
        // The whole rectangle is compared, so width and height must survive the save as well as
        // the moved x.
        assertEquals(moved, GraphConstants.getBounds(reopened.getGraphLayoutCache().getMapping(back, false).getAllAttributes()));
        assertEquals("Studio A", ((VideoModel) ((DefaultGenericModelBusinessObject) back.getUserObject()).getModel()).getLabel());
    }
}
