/*
 * Stand-in for the JGraphpad editor framework's action base (com.jgraph.editor, not served by
 * any registry): a named Swing action, and bundles of actions a plug-in adds to the kit.
 */
package com.jgraph.editor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;

public abstract class JGraphEditorAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /** A set of actions added to the kit together; update refreshes their enabled state. */
    public interface Bundle {
        JGraphEditorAction[] getActions();

        void update();
    }

    public JGraphEditorAction(String name) {
        super(name);
        putValue(ACTION_COMMAND_KEY, name);
    }

    public JGraphEditorAction(String name, boolean enabled) {
        this(name);
        setEnabled(enabled);
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    /** The graph holding the permanent keyboard focus, or null. */
    public static JGraph getPermanentFocusOwnerGraph() {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        if (c == null)
            return null;
        return c instanceof JGraph ? (JGraph) c : (JGraph) SwingUtilities.getAncestorOfClass(JGraph.class, c);
    }
}
