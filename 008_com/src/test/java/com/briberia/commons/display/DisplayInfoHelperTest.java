/*
 * Checks that display bounds stored for one head index come back unchanged after another head has
 * been stored. Before any test runs, the class setup points the java.util.prefs.userRoot property
 * at a fresh temporary directory.
 */
package com.briberia.commons.display;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class DisplayInfoHelperTest
{
    @BeforeClass
    public static void privatePreferences() throws Exception
    {
        // The directory is created once per class and only marked for deletion when the JVM exits.
        final File root = Files.createTempDirectory("prefs").toFile();
        root.deleteOnExit();
        System.setProperty("java.util.prefs.userRoot", root.getPath());
    }

    /** What the display tool stores for a head is what the update client reads back. */
    @Test
    public void storedBoundsAreReadBack() throws Exception
    {
        final Rectangle bounds = new Rectangle(1920, 0, 1280, 720);
        DisplayInfoHelper.storeDisplayInfo(1, ":0.1", bounds);
        // The second head has different bounds, so the assertion also shows that storing head 2
        // leaves head 1's entry alone.
        DisplayInfoHelper.storeDisplayInfo(2, ":0.2", new Rectangle(0, 0, 10, 10));
        assertEquals(bounds, DisplayInfoHelper.getDisplayBounds(1));
    }
}
