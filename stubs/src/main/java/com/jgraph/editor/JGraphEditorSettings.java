/*
 * Stand-in for the JGraphpad editor framework's settings (com.jgraph.editor, not served by any
 * registry): named XML documents and property sets, shared objects by key, window bounds kept
 * in a property set, and hooks run at shutdown. The members the layout editor calls.
 */
package com.jgraph.editor;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JGraphEditorSettings {

    /** Run when the editor shuts down. */
    public interface ShutdownHook {
        void shutdown();
    }

    private final Map<String, Object> settings = new HashMap<String, Object>();
    private final Map<String, Object> objects = new HashMap<String, Object>();
    private final List<ShutdownHook> shutdownHooks = new ArrayList<ShutdownHook>();

    /** Parses an XML stream into a document; null when the stream is null or not XML. */
    public static Document parse(InputStream in) {
        if (in == null)
            return null;
        try {
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            System.err.println("JGraphEditorSettings: cannot parse: " + e);
            return null;
        }
    }

    /** The first node in the list whose name or "name" attribute is name; null if none. */
    public static Node getNodeByName(NodeList nodes, String name) {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (name.equals(n.getNodeName()))
                return n;
            if (n.getAttributes() != null && n.getAttributes().getNamedItem("name") != null
                    && name.equals(n.getAttributes().getNamedItem("name").getNodeValue()))
                return n;
        }
        return null;
    }

    /**
     * Adds a named document or property set. A document added under the name of one already
     * there is merged into it (each plug-in adds its part of the UI configuration).
     */
    public void add(String name, Object value) {
        Object old = settings.get(name);
        if (old instanceof Document && value instanceof Document)
            merge(((Document) old).getDocumentElement(), ((Document) value).getDocumentElement());
        else
            settings.put(name, value);
    }

    /** The key of an element: its "key" attribute, else its "name" attribute, else null. */
    private static String key(Node n) {
        if (n.getAttributes() == null)
            return null;
        Node k = n.getAttributes().getNamedItem("key");
        if (k == null)
            k = n.getAttributes().getNamedItem("name");
        return k == null ? null : k.getNodeValue();
    }

    /**
     * Merges the element children of from into into: a child with the same element name and key
     * as one of into's is merged into it, any other is copied to the end.
     */
    private static void merge(Node into, Node from) {
        NodeList children = from.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Node match = null;
            NodeList existing = into.getChildNodes();
            for (int j = 0; j < existing.getLength() && match == null; j++) {
                Node e = existing.item(j);
                String k = key(child);
                if (e.getNodeType() == Node.ELEMENT_NODE && e.getNodeName().equals(child.getNodeName())
                        && (k == null ? key(e) == null : k.equals(key(e))))
                    match = e;
            }
            if (match != null && !"separator".equals(child.getNodeName()))
                merge(match, child);
            else
                into.appendChild(into.getOwnerDocument().importNode(child, true));
        }
    }

    public Document getDocument(String name) {
        Object o = settings.get(name);
        return o instanceof Document ? (Document) o : null;
    }

    public Properties getProperties(String name) {
        Object o = settings.get(name);
        return o instanceof Properties ? (Properties) o : null;
    }

    public String getProperty(String name, String key) {
        Properties p = getProperties(name);
        return p == null ? null : p.getProperty(key);
    }

    public void putProperty(String name, String key, String value) {
        Properties p = getProperties(name);
        if (p == null) {
            p = new Properties();
            settings.put(name, p);
        }
        p.setProperty(key, value);
    }

    public Object getObject(String key) {
        return objects.get(key);
    }

    public void putObject(String key, Object value) {
        objects.put(key, value);
    }

    /** Saves the bounds of the window registered under key into the property set name. */
    public void storeWindow(String name, String key) {
        Object o = getObject(key);
        if (o instanceof Window) {
            Rectangle r = ((Window) o).getBounds();
            putProperty(name, key + ".bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
        }
    }

    /** Gives the window registered under key the bounds saved by storeWindow, if any. */
    public void restoreWindow(String name, String key) {
        Object o = getObject(key);
        String bounds = getProperty(name, key + ".bounds");
        if (o instanceof Window && bounds != null) {
            String[] v = bounds.split(",");
            try {
                ((Window) o).setBounds(Integer.parseInt(v[0]), Integer.parseInt(v[1]),
                        Integer.parseInt(v[2]), Integer.parseInt(v[3]));
            } catch (RuntimeException e) {
                // malformed entry: keep the window's own bounds
            }
        }
    }

    public void addShutdownHook(ShutdownHook hook) {
        shutdownHooks.add(hook);
    }

    /**
     * Runs the shutdown hooks, the last added first: the application's hooks run before the
     * framework's own, which saves the user settings they may have changed.
     */
    public void shutdown() {
        List<ShutdownHook> hooks = new ArrayList<ShutdownHook>(shutdownHooks);
        java.util.Collections.reverse(hooks);
        for (ShutdownHook hook : hooks)
            hook.shutdown();
    }
}
