/*
 * Skipped when headless. Loads the editor's string bundle, shows the login dialog on the event
 * thread, and checks its title and that it paints more than two colours. Opens the colour chooser
 * from a separate thread, polls until it shows, and checks that it paints more than ten colours.
 * Then hides the chooser and waits a bounded time for its thread.
 */
package com.briberia.medit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.medit.dialog.LoginDialog;
import com.briberia.medit.gui.component.AdvancedColorChooser;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The editor's own dialogs: the login dialog and the colour chooser open with the
 * editor's labels and paint. Needs a display (Xvfb).
 */
public class EditorDialogsTest {

    /**
     * Paints the window into an RGB image, samples every third pixel in each direction and counts
     * distinct colours. A window of zero size would make the image constructor throw.
     */
    private static int paintedColours(Window w) {
        BufferedImage image = new BufferedImage(w.getWidth(), w.getHeight(), BufferedImage.TYPE_INT_RGB);
        w.paint(image.getGraphics());
        java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
        for (int x = 0; x < image.getWidth(); x += 3)
            for (int y = 0; y < image.getHeight(); y += 3)
                colours.add(image.getRGB(x, y));
        return colours.size();
    }

    @Test
    public void loginDialogAndColourChooserOpenAndPaint() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Adds the bundle so the dialog title resolves to "Log in".
        JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.strings" });

        final LoginDialog login = new LoginDialog(null, false);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                login.setVisible(true);
            }
        });
        assertEquals("Log in", login.getTitle());
        assertTrue(paintedColours(login) > 2);
        login.dispose();

        final JFrame parent = new JFrame();
        // `showDialog` is not expected to return while the chooser is up, so it runs off the test
        // thread. The test polls every 100 ms, up to about 10 s, for a showing chooser window.
        Thread chooser = new Thread(new Runnable() {
            public void run() {
                AdvancedColorChooser.showDialog(parent, "Colors", Color.GREEN, false);
            }
        });
        chooser.start();
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof AdvancedColorChooser && w.isShowing())
                    dialog = (JDialog) w;
        }
        assertNotNull("colour chooser not shown", dialog);
        assertTrue(paintedColours(dialog) > 10);
        final JDialog shown = dialog;
        // Hiding the dialog on the event thread lets `showDialog` return. The join is limited to 5
        // s, so the test cannot hang here.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                shown.setVisible(false);
            }
        });
        chooser.join(5000);
        parent.dispose();
    }
}
