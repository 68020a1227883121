/*
 * Stand-in for the JGraphpad editor framework's vertex view (com.jgraph.pad.graph, not served by
 * any registry): a JGraph 5 vertex view whose cells holding a component are edited in place by
 * the shared redirecting editor.
 */
package com.jgraph.pad.graph;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.graph.GraphCellEditor;
import org.jgraph.graph.VertexView;

public class JGraphpadVertexView extends VertexView {
    private static final long serialVersionUID = 1L;

    /** The editor of cells whose business object holds a component. */
    public static GraphCellEditor redirector = new JGraphpadRedirectingEditor();

    public JGraphpadVertexView() {
        super();
    }

    public JGraphpadVertexView(Object cell) {
        super(cell);
    }

    @Override
    public GraphCellEditor getEditor() {
        Object user = cell instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) cell).getUserObject() : null;
        if (user instanceof JGraphpadBusinessObject && ((JGraphpadBusinessObject) user).isComponent())
            return redirector;
        return super.getEditor();
    }
}
