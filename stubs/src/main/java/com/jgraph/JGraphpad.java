/*
 * Stand-in for the JGraphpad editor framework's application class (com.jgraph, not served by any
 * registry): so far the names under which the application keeps its settings and main window.
 */
package com.jgraph;

public class JGraphpad {

    /** Version of the framework stand-in. */
    public static final String VERSION = "stand-in";

    /** Settings key of the main window. */
    public static final String KEY_MAINWINDOW = "mainWindow";

    /** Settings name of the UI configuration document. */
    public static final String NAME_UICONFIG = "ui";

    /** Settings name of the user's property set. */
    public static final String NAME_USERSETTINGS = "userSettings";
}
