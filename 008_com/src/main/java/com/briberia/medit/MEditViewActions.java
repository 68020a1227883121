/*
 * Moves the selected cells of a graph by one step in one of four directions: each action instance
 * carries one direction name, actionPerformed turns it into an offset, and move applies the new
 * bounds in a single layout-cache edit. The graph is the event's source when that is a JGraph, and
 * otherwise the focused graph. AllActions enables all four actions only while the focused graph
 * has a selection.
 */
package com.briberia.medit;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.pad.util.JGraphpadFocusManager;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;

/**
 * The editor's view actions: moving the selected cells of the focused graph by one grid step.
 */
public class MEditViewActions extends JGraphEditorAction {
    private static final long serialVersionUID = 1L;

    public static final String NAME_MOVELEFT = "moveCellsLeft";
    public static final String NAME_MOVEUP = "moveCellsUp";
    public static final String NAME_MOVERIGHT = "moveCellsRight";
    public static final String NAME_MOVEDOWN = "moveCellsDown";

    protected final JGraphEditor editor;

    public MEditViewActions(String name, JGraphEditor editor) {
        super(name);
        this.editor = editor;
    }

    protected JGraph getGraph(ActionEvent e) {
        if (e != null && e.getSource() instanceof JGraph)
            return (JGraph) e.getSource();
        return JGraphpadFocusManager.getCurrentGraphFocusManager().getFocusedGraph();
    }

    public void actionPerformed(ActionEvent e) {
        JGraph graph = getGraph(e);
        if (graph == null || graph.isSelectionEmpty())
            return;
        // With the grid on and a grid size of 10, moveCellsLeft gives dx = -10 and dy = 0; with
        // the grid off the step is 1. A name matching none of the four leaves both offsets at 0.
        double step = graph.isGridEnabled() ? graph.getGridSize() : 1;
        double dx = 0, dy = 0;
        String name = getName();
        if (NAME_MOVELEFT.equals(name))
            dx = -step;
        else if (NAME_MOVERIGHT.equals(name))
            dx = step;
        else if (NAME_MOVEUP.equals(name))
            dy = -step;
        else if (NAME_MOVEDOWN.equals(name))
            dy = step;
        move(graph, graph.getSelectionCells(), dx, dy);
    }

    /** Moves the movable cells by (dx, dy) in one edit of the graph's layout cache. */
    public static void move(JGraph graph, Object[] cells, double dx, double dy) {
        // Maps each cell to its changed attributes, the nested form the layout cache's edit takes,
        // so the whole move is one edit.
        Map nested = new Hashtable();
        for (Object cell : cells) {
            // With false no view is created; cells without a view, and views that are not movable,
            // are skipped.
            CellView view = graph.getGraphLayoutCache().getMapping(cell, false);
            if (view == null || !GraphConstants.isMoveable(view.getAllAttributes()))
                continue;
            Rectangle2D b = GraphConstants.getBounds(view.getAllAttributes());
            if (b == null)
                continue;
            AttributeMap attributes = new AttributeMap();
            // Only the bounds change, as a new rectangle: a cell at (20, 30) sized 80 by 40 with
            // dx = -10 ends at (10, 30) with the same size.
            GraphConstants.setBounds(attributes, new AttributeMap.SerializableRectangle2D(b.getX() + dx, b.getY() + dy,
                    b.getWidth(), b.getHeight()));
            nested.put(cell, attributes);
        }
        // An edit is made only when at least one cell was moved.
        if (!nested.isEmpty())
            graph.getGraphLayoutCache().edit(nested, null, null, null);
    }

    public static class AllActions implements Bundle {
        private final JGraphEditorAction[] actions;

        public AllActions(JGraphEditor editor) {
            actions = new JGraphEditorAction[] { new MEditViewActions(NAME_MOVELEFT, editor),
                    new MEditViewActions(NAME_MOVEUP, editor), new MEditViewActions(NAME_MOVERIGHT, editor),
                    new MEditViewActions(NAME_MOVEDOWN, editor) };
        }

        public JGraphEditorAction[] getActions() {
            return actions;
        }

        public void update() {
            // The enabled state follows the focused graph's selection, even though actionPerformed
            // may act on a graph that is the event's source.
            JGraph graph = JGraphpadFocusManager.getCurrentGraphFocusManager().getFocusedGraph();
            boolean enabled = graph != null && !graph.isSelectionEmpty();
            for (JGraphEditorAction a : actions)
                a.setEnabled(enabled);
        }
    }
}
