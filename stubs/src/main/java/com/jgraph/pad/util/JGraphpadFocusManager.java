/*
 * Stand-in for the JGraphpad editor framework's focus manager (com.jgraph.pad.util, not served
 * by any registry): tracks the graph that last had the keyboard focus and tells its listeners
 * when it changes or when a graph reports a change of its own.
 */
package com.jgraph.pad.util;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

import org.jgraph.JGraph;

public class JGraphpadFocusManager implements PropertyChangeListener {

    /** Property fired when the focused graph changes. */
    public static final String FOCUSED_GRAPH_PROPERTY = "focusedGraph";

    private static JGraphpadFocusManager current;

    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    private JGraph focusedGraph;

    public static synchronized JGraphpadFocusManager getCurrentGraphFocusManager() {
        if (current == null) {
            current = new JGraphpadFocusManager();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", current);
        }
        return current;
    }

    public JGraph getFocusedGraph() {
        return focusedGraph;
    }

    public void setFocusedGraph(JGraph graph) {
        JGraph old = focusedGraph;
        focusedGraph = graph;
        if (old != graph)
            listeners.firePropertyChange(FOCUSED_GRAPH_PROPERTY, old, graph);
    }

    /**
     * A new permanent focus owner inside a graph makes that graph the focused one; any other
     * event is handed on to the listeners.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if ("permanentFocusOwner".equals(e.getPropertyName())) {
            Object o = e.getNewValue();
            if (o instanceof Component) {
                JGraph g = o instanceof JGraph ? (JGraph) o
                        : (JGraph) SwingUtilities.getAncestorOfClass(JGraph.class, (Component) o);
                if (g != null)
                    setFocusedGraph(g);
            }
        } else {
            listeners.firePropertyChange(e);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        listeners.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        listeners.removePropertyChangeListener(l);
    }
}
