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

    /** A toggle action shows as a check box menu item; its state is Action.SELECTED_KEY. */
    public boolean isToggleAction() {
        return Boolean.TRUE.equals(getValue("toggleAction"));
    }

    public void setToggleAction(boolean toggle) {
        putValue("toggleAction", Boolean.valueOf(toggle));
    }

    public boolean isSelected() {
        return Boolean.TRUE.equals(getValue(SELECTED_KEY));
    }

    public void setSelected(boolean selected) {
        putValue(SELECTED_KEY, Boolean.valueOf(selected));
    }

    /** Whether the menu items and buttons of this action are shown. */
    public boolean isVisible() {
        return !Boolean.FALSE.equals(getValue("visible"));
    }

    public void setVisible(boolean visible) {
        putValue("visible", Boolean.valueOf(visible));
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
