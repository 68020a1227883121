/*
 * Stand-in for the JGraphpad editor framework's kit (com.jgraph.editor, not served by any
 * registry): the editor's actions by name.
 */
package com.jgraph.editor;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;

public class JGraphEditorKit {

    private final Map<String, Action> actions = new LinkedHashMap<String, Action>();

    /** Registers an action under its Action.NAME. */
    public void addAction(Action action) {
        actions.put((String) action.getValue(Action.NAME), action);
    }

    /** Registers each action of the bundle. */
    public void addBundle(JGraphEditorAction.Bundle bundle) {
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
}
