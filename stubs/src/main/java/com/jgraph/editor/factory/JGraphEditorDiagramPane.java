/*
 * Stand-in for the JGraphpad editor framework's diagram pane (com.jgraph.editor.factory, not
 * served by any registry): a scroll pane showing the graph of one diagram.
 */
package com.jgraph.editor.factory;

import com.jgraph.editor.JGraphEditorDiagram;

import javax.swing.JScrollPane;

import org.jgraph.JGraph;

public class JGraphEditorDiagramPane extends JScrollPane {
    private static final long serialVersionUID = 1L;

    private final JGraphEditorDiagram diagram;

    private final JGraph graph;

    public JGraphEditorDiagramPane(JGraphEditorDiagram diagram, JGraph graph) {
        super(graph);
        this.diagram = diagram;
        this.graph = graph;
    }

    public JGraphEditorDiagram getDiagram() {
        return diagram;
    }

    public JGraph getGraph() {
        return graph;
    }
}
