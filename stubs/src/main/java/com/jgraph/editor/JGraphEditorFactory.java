/*
 * Stand-in for the JGraphpad editor framework's factory (com.jgraph.editor, not served by any
 * registry): builds graphs, menu bars and tool bars from the UI configuration document, and the
 * application's parts through named factory methods. Written from the layout editor's calls.
 *
 * UI configuration: <menubar>, <menu key="..">, <toolbar key="..">, <item key="action"/>,
 * <tool key="tool"/> and <separator/> elements; labels, icons and tool tips come from the
 * resource bundles as key.label, key.icon and key.tooltip.
 */
package com.jgraph.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphLayoutCache;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds Swing menu bars, menus, tool bars and application parts from nodes of the UI
 * configuration. Each element's "key" attribute, or else its "name" attribute, picks an action or
 * tool from the kit. Its label, icon and tool tip come from the resource bundles under key.label,
 * key.icon and key.tooltip, and the label falls back to the key itself. Tool buttons share one
 * button group and become selected when the kit's selected tool changes to their tool. Registered
 * FactoryMethods build other parts by name.
 */
public class JGraphEditorFactory {

    /** A named builder of one part of the application. */
    public abstract static class FactoryMethod {
        public abstract String getName();

        public abstract Component createInstance(Node configuration);
    }

    public static final String KEY_LABEL_SUFFIX = ".label";
    public static final String KEY_ICON_SUFFIX = ".icon";
    public static final String KEY_TOOLTIP_SUFFIX = ".tooltip";

    protected JGraphEditorKit kit;

    protected final Map<String, FactoryMethod> methods = new LinkedHashMap<String, FactoryMethod>();

    private final ButtonGroup toolGroup = new ButtonGroup();

    public JGraphEditorFactory(JGraphEditorKit kit) {
        this.kit = kit;
    }

    public JGraphEditorKit getKit() {
        return kit;
    }

    public void setKit(JGraphEditorKit kit) {
        this.kit = kit;
    }

    /** A graph on the layout cache; applications override this. */
    public JGraph createGraph(GraphLayoutCache cache) {
        return new JGraph(cache);
    }

    public void addMethod(FactoryMethod method) {
        methods.put(method.getName(), method);
    }

    public FactoryMethod getMethod(String name) {
        return methods.get(name);
    }

    /** Runs the named factory method; null when there is none. */
    public Component executeMethod(String name, Node configuration) {
        FactoryMethod m = getMethod(name);
        return m == null ? null : m.createInstance(configuration);
    }

    public JGraphEditorAction getAction(String name) {
        Action a = kit == null ? null : kit.getAction(name);
        return a instanceof JGraphEditorAction ? (JGraphEditorAction) a : null;
    }

    public static String getKey(Node node) {
        if (node == null || node.getAttributes() == null)
            return null;
        Node key = node.getAttributes().getNamedItem("key");
        if (key == null)
            key = node.getAttributes().getNamedItem("name");
        return key == null ? null : key.getNodeValue();
    }

    /** The label of key in the bundles, or the key itself. */
    public static String getLabel(String key) {
        String label = JGraphEditorResources.getString(key + KEY_LABEL_SUFFIX);
        return label == null ? key : label;
    }

    public static ImageIcon getIcon(String key) {
        return JGraphEditorResources.getImage(JGraphEditorResources.getString(key + KEY_ICON_SUFFIX));
    }

    public JMenuBar createMenuBar(Node configuration) {
        JMenuBar bar = new JMenuBar();
        if (configuration != null) {
            NodeList children = configuration.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                if ("menu".equals(children.item(i).getNodeName()))
                    bar.add(createMenu(children.item(i)));
            }
        }
        return bar;
    }

    public JMenu createMenu(Node configuration) {
        String key = getKey(configuration);
        JMenu menu = new JMenu(getLabel(key));
        menu.setName(key);
        NodeList children = configuration.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if ("menu".equals(name))
                menu.add(createMenu(child));
            else if ("separator".equals(name))
                menu.addSeparator();
            else if ("item".equals(name))
                menu.add(createMenuItem(getKey(child)));
        }
        return menu;
    }

    /** A menu item for the named action; disabled when the kit has no such action. */
    public JMenuItem createMenuItem(String key) {
        Action action = kit == null ? null : kit.getAction(key);
        JMenuItem item = action == null ? new JMenuItem()
                : action instanceof JGraphEditorAction && ((JGraphEditorAction) action).isToggleAction()
                        ? new JCheckBoxMenuItem(action) : new JMenuItem(action);
        item.setText(getLabel(key));
        item.setIcon(getIcon(key));
        item.setName(key);
        item.setEnabled(action != null && action.isEnabled());
        if (action instanceof JGraphEditorAction) {
            final JMenuItem shown = item;
            shown.setVisible(((JGraphEditorAction) action).isVisible());
            action.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                public void propertyChange(java.beans.PropertyChangeEvent e) {
                    if ("visible".equals(e.getPropertyName()))
                        shown.setVisible(!Boolean.FALSE.equals(e.getNewValue()));
                }
            });
        }
        return item;
    }

    public JToolBar createToolBar(Node configuration) {
        JToolBar bar = new JToolBar();
        if (configuration == null)
            return bar;
        bar.setName(getKey(configuration));
        NodeList children = configuration.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if ("separator".equals(name))
                bar.addSeparator();
            else if ("item".equals(name))
                bar.add(createToolBarButton(getKey(child)));
            else if ("tool".equals(name)) {
                AbstractButton b = createToolButton(getKey(child));
                if (b != null)
                    bar.add(b);
            }
        }
        return bar;
    }

    public AbstractButton createToolBarButton(String key) {
        Action action = kit == null ? null : kit.getAction(key);
        JButton button = action == null ? new JButton() : new JButton(action);
        decorate(button, key);
        button.setEnabled(action != null && action.isEnabled());
        return button;
    }

    /** A toggle button that makes the named tool the kit's selected tool; null for an unknown tool. */
    public AbstractButton createToolButton(String key) {
        final JGraphEditorTool tool = kit == null ? null : kit.getTool(key);
        if (tool == null)
            return null;
        final JToggleButton button = new JToggleButton();
        decorate(button, key);
        button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                kit.setSelectedTool(tool);
            }
        });
        toolGroup.add(button);
        button.setSelected(kit.getSelectedTool() == tool);
        kit.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                if (e.getNewValue() == tool)
                    button.setSelected(true);
            }
        });
        return button;
    }

    private static void decorate(AbstractButton button, String key) {
        ImageIcon icon = getIcon(key);
        button.setName(key);
        button.setIcon(icon);
        button.setText(icon == null ? getLabel(key) : null);
        String tip = JGraphEditorResources.getString(key + KEY_TOOLTIP_SUFFIX);
        button.setToolTipText(tip == null ? getLabel(key) : tip);
        button.setFocusable(false);
    }
}
