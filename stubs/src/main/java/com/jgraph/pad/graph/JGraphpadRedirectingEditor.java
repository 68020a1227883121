/*
 * Stand-in for the JGraphpad editor framework's redirecting editor (com.jgraph.pad.graph, not
 * served by any registry): a JGraph 5 cell editor that hands editing to the editor that
 * createGraphCellEditor builds.
 */
package com.jgraph.pad.graph;

import org.jgraph.graph.DefaultGraphCellEditor;

public class JGraphpadRedirectingEditor extends DefaultGraphCellEditor {
    private static final long serialVersionUID = 1L;
}
