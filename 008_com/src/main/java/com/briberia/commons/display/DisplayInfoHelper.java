package com.briberia.commons.display;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps, for each display head, the name of its X display (e.g. ":0.0") and its bounds, so that
 * other programs find the screen of a head. The values are kept in the user preferences, under
 * this package's node, one child node a head.
 */
public final class DisplayInfoHelper
{
    private static final String DISPLAY_NAME = "displayName";

    private DisplayInfoHelper()
    {
    }

    private static Preferences node(final int aHead)
    {
        return Preferences.userNodeForPackage(DisplayInfoHelper.class).node("head" + aHead);
    }

    /**
     * @param aHead the head number, from 0
     * @param aDisplayName the name of its display
     * @param theBounds its position and size
     * @throws BackingStoreException if the preferences cannot be written
     */
    public static void storeDisplayInfo(final int aHead, final String aDisplayName, final Rectangle theBounds)
            throws BackingStoreException
    {
        final Preferences node = node(aHead);
        node.put(DISPLAY_NAME, aDisplayName);
        node.putInt("x", theBounds.x);
        node.putInt("y", theBounds.y);
        node.putInt("width", theBounds.width);
        node.putInt("height", theBounds.height);
        node.flush();
    }

    /**
     * @param aHead the head number, from 0
     * @return the stored bounds of the head, else those of its screen
     */
    public static Rectangle getDisplayBounds(final int aHead)
    {
        final Preferences node = node(aHead);
        if (node.get(DISPLAY_NAME, null) != null)
            return new Rectangle(node.getInt("x", 0), node.getInt("y", 0), node.getInt("width", 0), node.getInt("height", 0));
        return getGraphicsDevice(aHead).getDefaultConfiguration().getBounds();
    }

    /**
     * @param aHead the head number, from 0
     * @return the screen whose id is the stored display name of the head, else the head-th screen,
     *         else the default screen
     */
    public static GraphicsDevice getGraphicsDevice(final int aHead)
    {
        final GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] devices = environment.getScreenDevices();
        final String displayName = node(aHead).get(DISPLAY_NAME, null);
        for (final GraphicsDevice device : devices)
            if (device.getIDstring().equals(displayName))
                return device;
        return aHead >= 0 && aHead < devices.length ? devices[aHead] : environment.getDefaultScreenDevice();
    }
}
