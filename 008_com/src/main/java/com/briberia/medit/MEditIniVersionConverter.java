package com.briberia.medit;

import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorResources;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Keeps the user settings file in step with the editor's version: settings written by another
 * internal version are dropped from disk (the values already read stay in use for this run), and
 * the current version is recorded in the settings saved at shutdown.
 */
public class MEditIniVersionConverter {

    public static final String KEY_VERSION = "iniVersion";

    private static final Logger logger = Logger.getLogger(MEditIniVersionConverter.class);

    private static String currentVersion() {
        return JGraphEditorResources.getString("internalVersion");
    }

    /** Deletes the settings file at path when props were written by another version. */
    public static void checkForUpdate(Properties props, String path) {
        if (props == null || path == null)
            return;
        String version = props.getProperty(KEY_VERSION);
        String current = currentVersion();
        if (current != null && !current.equals(version)) {
            logger.info("Settings " + path + " are of version " + version + ", not " + current + ": removing them");
            new File(path).delete();
        }
    }

    /** Records the current version in the editor's user settings. */
    public static void setVersion() {
        String current = currentVersion();
        if (MEdit.editor != null && current != null)
            MEdit.editor.getSettings().putProperty(JGraphpad.NAME_USERSETTINGS, KEY_VERSION, current);
    }
}
