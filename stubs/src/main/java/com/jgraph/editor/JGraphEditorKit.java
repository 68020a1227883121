/*
 * Stand-in for the JGraphpad editor framework's kit (com.jgraph.editor, not served by any
 * registry): the editor's actions and tools by name, and the selected tool.
 */
package com.jgraph.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class JGraphEditorKit {

    private final Map<String, Action> actions = new LinkedHashMap<String, Action>();

    private final Map<String, JGraphEditorTool> tools = new LinkedHashMap<String, JGraphEditorTool>();

    private JGraphEditorTool selectedTool;

    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    private final List<JGraphEditorAction.Bundle> bundles = new ArrayList<JGraphEditorAction.Bundle>();

    /** Registers an action under its Action.NAME. */
    public void addAction(Action action) {
        actions.put((String) action.getValue(Action.NAME), action);
    }

    /** Registers each action of the bundle. */
    public void addBundle(JGraphEditorAction.Bundle bundle) {
        bundles.add(bundle);
        for (JGraphEditorAction action : bundle.getActions()) {
            if (action != null)
                addAction(action);
        }
    }

    public Action getAction(String name) {
        return actions.get(name);
    }

    public Action[] getActions() {
        return actions.values().toArray(new Action[0]);
    }

    /** Registers a tool under its name; the first tool becomes the selected one. */
    public void addTool(JGraphEditorTool tool) {
        tools.put(tool.getName(), tool);
        if (selectedTool == null)
            selectedTool = tool;
    }

    public JGraphEditorTool getTool(String name) {
        return tools.get(name);
    }

    public JGraphEditorTool[] getTools() {
        return tools.values().toArray(new JGraphEditorTool[0]);
    }

    public JGraphEditorTool getSelectedTool() {
        return selectedTool;
    }

    /** Selects the tool and tells the listeners (property "selectedTool"). */
    public void setSelectedTool(JGraphEditorTool tool) {
        JGraphEditorTool old = selectedTool;
        selectedTool = tool;
        listeners.firePropertyChange("selectedTool", old, tool);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        listeners.addPropertyChangeListener(l);
    }

    /** Tells the bundles to refresh the enabled state of their actions. */
    public void update() {
        for (JGraphEditorAction.Bundle bundle : bundles)
            bundle.update();
    }
}
