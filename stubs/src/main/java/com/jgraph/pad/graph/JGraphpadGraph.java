/*
 * Stand-in for the JGraphpad editor framework's graph (com.jgraph.pad.graph, not served by any
 * registry): a JGraph 5 graph whose vertices are JGraphpadVertexViews, editable in place.
 */
package com.jgraph.pad.graph;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.VertexView;

public class JGraphpadGraph extends JGraph {
    private static final long serialVersionUID = 1L;

    /** Builds JGraphpadVertexViews for vertices; edges and ports as JGraph does. */
    public static class ViewFactory extends DefaultCellViewFactory {
        private static final long serialVersionUID = 1L;

        @Override
        protected VertexView createVertexView(Object cell) {
            return new JGraphpadVertexView(cell);
        }
    }

    public JGraphpadGraph(GraphLayoutCache cache) {
        super(cache);
        if (cache != null && cache.getFactory() != null && cache.getFactory().getClass() == DefaultCellViewFactory.class)
            cache.setFactory(new ViewFactory());
    }

    public JGraphpadGraph(GraphModel model) {
        this(new GraphLayoutCache(model, new ViewFactory()));
    }

    /** The view of the cell, or null. */
    public CellView getViewFor(Object cell) {
        return getGraphLayoutCache().getMapping(cell, false);
    }
}
