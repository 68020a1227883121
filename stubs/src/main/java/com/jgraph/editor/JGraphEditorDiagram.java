/*
 * Stand-in for the JGraphpad editor framework's diagram (com.jgraph.editor, not served by any
 * registry): a named child of a file holding the layout cache of one graph.
 */
package com.jgraph.editor;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphLayoutCache;

public class JGraphEditorDiagram extends DefaultGraphCell {
    private static final long serialVersionUID = 1L;

    private String name;

    private GraphLayoutCache graphLayoutCache;

    public JGraphEditorDiagram(String name) {
        this(name, new GraphLayoutCache(new DefaultGraphModel(), new org.jgraph.graph.DefaultCellViewFactory()));
    }

    public JGraphEditorDiagram(String name, GraphLayoutCache cache) {
        this.name = name;
        this.graphLayoutCache = cache;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GraphLayoutCache getGraphLayoutCache() {
        return graphLayoutCache;
    }

    public void setGraphLayoutCache(GraphLayoutCache cache) {
        this.graphLayoutCache = cache;
    }

    @Override
    public String toString() {
        return name;
    }
}
