package com.briberia.medit.graph;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexRenderer;

/**
 * Paints the vertices of editor graphs: a cell whose business object holds a component (a
 * widget) paints that component in the cell's bounds; other cells paint as JGraph paints them.
 */
public class MEditVertexRenderer extends VertexRenderer {
    private static final long serialVersionUID = 1L;

    private transient JComponent current;

    @Override
    public Component getRendererComponent(JGraph graph, CellView view, boolean sel, boolean focus, boolean preview) {
        Object cell = view.getCell();
        Object user = cell instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) cell).getUserObject() : null;
        Object value = user instanceof BusinessObjectInterface ? ((BusinessObjectInterface) user).getValue() : null;
        if (value instanceof JComponent) {
            current = (JComponent) value;
            current.setBounds(view.getBounds().getBounds());
            current.setOpaque(false);
            return current;
        }
        current = null;
        return super.getRendererComponent(graph, view, sel, focus, preview);
    }

    /** Forgets the component painted last. */
    public void clear() {
        current = null;
    }
}
