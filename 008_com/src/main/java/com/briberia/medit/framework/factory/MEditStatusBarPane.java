package com.briberia.medit.framework.factory;

import com.briberia.medit.gui.component.MEditStatusBar;

/**
 * Holds the status bar of the main window.
 */
public class MEditStatusBarPane {

    private static MEditStatusBar statusBar;

    /** The status bar, or null before the main window is built. */
    public static MEditStatusBar getStatusBar() {
        return statusBar;
    }

    public static void setStatusBar(MEditStatusBar bar) {
        statusBar = bar;
    }
}
