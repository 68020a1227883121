package com.briberia.medit.framework;

import com.jgraph.editor.JGraphEditorSettings;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The editor's settings: the framework's, plus recent-entry lists kept in a property set, a
 * shutdown a hook can cancel, and the DOM helpers the configuration readers use.
 */
public class MirandaEditorSettings extends JGraphEditorSettings {

    private static volatile boolean shutdownCancelled;

    /** Settings of an editor started with these command line arguments (not used by the settings). */
    public MirandaEditorSettings(java.util.Map args) {
    }

    /**
     * Parses the class path XML resource and adds it as the document key; a resource that is
     * missing or not XML adds nothing.
     */
    public void addXmlConfiguration(String resourcePath, String key) {
        Document doc = parse(com.jgraph.editor.JGraphEditorResources.getInputStream(resourcePath));
        if (doc != null)
            add(key, doc);
    }

    /** Called by a shutdown hook to keep the editor running. */
    public static void cancelShutdown() {
        shutdownCancelled = true;
    }

    public static boolean isShutdownCancelled() {
        return shutdownCancelled;
    }

    /** Runs the shutdown hooks; a hook may cancel the shutdown with {@link #cancelShutdown()}. */
    @Override
    public void shutdown() {
        shutdownCancelled = false;
        super.shutdown();
    }

    /** The list stored under key in the property set name (key.0 the most recent). */
    public List<String> getListEntryProperties(String name, String key) {
        List<String> list = new ArrayList<String>();
        for (int i = 0;; i++) {
            String value = getProperty(name, key + "." + i);
            if (value == null)
                return list;
            list.add(value);
        }
    }

    /**
     * Puts value first in the list under key, dropping an equal entry and any beyond max.
     */
    public void pushListEntryProperty(String name, String key, String value, int max) {
        List<String> list = getListEntryProperties(name, key);
        list.remove(value);
        list.add(0, value);
        int n = Math.max(list.size(), 0);
        for (int i = 0; i < n; i++) {
            if (i < max && i < list.size())
                putProperty(name, key + "." + i, list.get(i));
            else if (getProperties(name) != null)
                getProperties(name).remove(key + "." + i);
        }
    }

    private static Node element(Node node) {
        return node instanceof Document ? ((Document) node).getDocumentElement() : node;
    }

    /** The element children of node, in order. */
    public static List<Node> getAllElementSubNodes(Node node) {
        List<Node> result = new ArrayList<Node>();
        if (node == null)
            return result;
        NodeList children = element(node).getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
                result.add(children.item(i));
        }
        return result;
    }

    /** The element children of node named name. */
    public static List<Node> getSubNodesByName(Node node, String name) {
        List<Node> result = new ArrayList<Node>();
        for (Node n : getAllElementSubNodes(node)) {
            if (name.equals(n.getNodeName()))
                result.add(n);
        }
        return result;
    }

    /**
     * The first element named name: node itself (or a document's root) when it has that name,
     * else its first child of that name; null if none.
     */
    public static Node getFirstSubNodeByName(Node node, String name) {
        if (node == null)
            return null;
        Node e = element(node);
        if (e != node && name.equals(e.getNodeName()))
            return e;
        List<Node> nodes = getSubNodesByName(e, name);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /** The attribute's value, or null. */
    public static String getAttributeValue(Node node, String attribute) {
        if (node == null)
            return null;
        NamedNodeMap attributes = node.getAttributes();
        Node a = attributes == null ? null : attributes.getNamedItem(attribute);
        return a == null ? null : a.getNodeValue();
    }

    /** The text of node's first child element named name, else its attribute name; or null. */
    public static String getNodeElementValue(Node node, String name) {
        Node child = getFirstSubNodeByName(node, name);
        if (child != null && child != node)
            return ((Element) child).getTextContent().trim();
        return getAttributeValue(node, name);
    }

    /**
     * The first child element named nodeName whose value named valueName (child element or
     * attribute) equals value; null if none.
     */
    public static Node getSubNodeWithValue(Node node, String nodeName, String valueName, String value) {
        for (Node n : getSubNodesByName(node, nodeName)) {
            if (value != null && value.equals(getNodeElementValue(n, valueName)))
                return n;
        }
        return null;
    }
}
