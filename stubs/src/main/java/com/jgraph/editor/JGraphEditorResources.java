/*
 * Stand-in for the JGraphpad editor framework's resource registry (com.jgraph.editor,
 * not served by any registry): the members the layout editor calls, written from its callers.
 * Bundles are looked up newest first; images and streams come from the class path.
 */
package com.jgraph.editor;

import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class JGraphEditorResources {

    private static final List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    /**
     * Adds the bundles by base name; a later bundle's keys win over an earlier one's. A bundle
     * that is not found is skipped.
     */
    public static synchronized void addBundles(String[] names) {
        for (String name : names) {
            try {
                bundles.add(0, ResourceBundle.getBundle(name));
            } catch (MissingResourceException e) {
                System.err.println("JGraphEditorResources: no bundle " + name);
            }
        }
    }

    /** The value of key in the bundles, or null. */
    public static synchronized String getString(String key) {
        if (key == null)
            return null;
        for (ResourceBundle b : bundles) {
            if (b.containsKey(key))
                return b.getString(key);
        }
        return null;
    }

    /** The value of key with {0}, {1}... replaced by the arguments; null when key is unknown. */
    public static String getString(String key, Object... args) {
        String value = getString(key);
        if (value == null)
            return null;
        return MessageFormat.format(value, args);
    }

    /** The class path resource at name, or null. */
    public static InputStream getInputStream(String name) {
        if (name == null)
            return null;
        return JGraphEditorResources.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
    }

    /** The image at the class path resource name, or null. */
    public static ImageIcon getImage(String name) {
        if (name == null)
            return null;
        URL url = JGraphEditorResources.class.getResource(name.startsWith("/") ? name : "/" + name);
        return url == null ? null : new ImageIcon(url);
    }
}
