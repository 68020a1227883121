/*
 * Stand-in for the JGraphpad editor framework's format actions (com.jgraph.pad.action, not
 * served by any registry): "font" sets the font of the selected cells of the focused graph to
 * the one fontDialog returns.
 */
package com.jgraph.pad.action;

import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.pad.util.JGraphpadFocusManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JOptionPane;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;

public class JGraphpadFormatAction extends JGraphEditorAction {
    private static final long serialVersionUID = 1L;

    public static final String NAME_FONT = "font";

    public JGraphpadFormatAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        JGraph graph = e != null && e.getSource() instanceof JGraph ? (JGraph) e.getSource()
                : JGraphpadFocusManager.getCurrentGraphFocusManager().getFocusedGraph();
        if (graph == null || graph.isSelectionEmpty() || !NAME_FONT.equals(getName()))
            return;
        Object[] cells = graph.getSelectionCells();
        CellView view = graph.getGraphLayoutCache().getMapping(cells[0], false);
        Font current = view == null ? graph.getFont() : GraphConstants.getFont(view.getAllAttributes());
        Font font = fontDialog(graph, getName(), current);
        if (font == null)
            return;
        Map nested = new Hashtable();
        for (Object cell : cells) {
            AttributeMap attributes = new AttributeMap();
            GraphConstants.setFont(attributes, font);
            nested.put(cell, attributes);
        }
        graph.getGraphLayoutCache().edit(nested, null, null, null);
    }

    /** Asks for a font family (keeping style and size); null when cancelled. */
    public Font fontDialog(Component component, String title, Font font) {
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        Object family = JOptionPane.showInputDialog(component, title, title, JOptionPane.PLAIN_MESSAGE, null, families,
                font.getFamily());
        return family == null ? null : new Font((String) family, font.getStyle(), font.getSize());
    }
}
