/*
 * Stand-in for the JGraphpad editor framework's view actions (com.jgraph.pad.action, not served
 * by any registry): zooming the graph that has the focus.
 */
package com.jgraph.pad.action;

import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.pad.util.JGraphpadFocusManager;

import java.awt.event.ActionEvent;

import org.jgraph.JGraph;

public class JGraphpadViewAction extends JGraphEditorAction {
    private static final long serialVersionUID = 1L;

    public static final String NAME_ZOOMIN = "zoomIn";
    public static final String NAME_ZOOMOUT = "zoomOut";
    public static final String NAME_ZOOMACTUAL = "zoomActual";

    /** Factor of one zoom step. */
    public static final double ZOOM_FACTOR = 1.2;

    public JGraphpadViewAction(String name) {
        super(name);
    }

    /** The graph the action works on: the event's source if it is a graph, else the focused one. */
    protected static JGraph getGraph(ActionEvent e) {
        if (e != null && e.getSource() instanceof JGraph)
            return (JGraph) e.getSource();
        JGraph graph = JGraphpadFocusManager.getCurrentGraphFocusManager().getFocusedGraph();
        return graph != null ? graph : getPermanentFocusOwnerGraph();
    }

    public void actionPerformed(ActionEvent e) {
        JGraph graph = getGraph(e);
        if (graph == null)
            return;
        String name = getName();
        if (NAME_ZOOMIN.equals(name))
            graph.setScale(graph.getScale() * ZOOM_FACTOR);
        else if (NAME_ZOOMOUT.equals(name))
            graph.setScale(graph.getScale() / ZOOM_FACTOR);
        else if (NAME_ZOOMACTUAL.equals(name))
            graph.setScale(1);
    }

    /** The view actions, added to the kit together. */
    public static class AllActions implements Bundle {
        private final JGraphEditorAction[] actions = { new JGraphpadViewAction(NAME_ZOOMIN),
                new JGraphpadViewAction(NAME_ZOOMOUT), new JGraphpadViewAction(NAME_ZOOMACTUAL) };

        public JGraphEditorAction[] getActions() {
            return actions;
        }

        public void update() {
            boolean enabled = JGraphpadFocusManager.getCurrentGraphFocusManager().getFocusedGraph() != null;
            for (JGraphEditorAction a : actions)
                a.setEnabled(enabled);
        }
    }
}
