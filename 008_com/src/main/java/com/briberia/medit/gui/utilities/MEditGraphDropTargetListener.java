/*
 * Follows a drag over a JGraph and passes each cursor location to the graph's
 * MEditGraphTransferHandler, so the handler holds the point where a drop lands. The location is
 * cleared when the drag leaves, and focus moves to the graph on drop.
 */
package com.briberia.medit.gui.utilities;

import com.briberia.medit.graph.MEditGraphTransferHandler;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import org.jgraph.JGraph;

/**
 * Follows a drag over an editor graph and tells the graph's transfer handler where the drop
 * happens.
 */
public class MEditGraphDropTargetListener implements DropTargetListener {

    private final JGraph graph;

    private final MEditGraphTransferHandler handler;

    public MEditGraphDropTargetListener(JGraph graph, MEditGraphTransferHandler handler) {
        this.graph = graph;
        this.handler = handler;
    }

    public void dragEnter(DropTargetDragEvent e) {
        handler.setDropLocation(e.getLocation());
    }

    public void dragOver(DropTargetDragEvent e) {
        handler.setDropLocation(e.getLocation());
    }

    public void dropActionChanged(DropTargetDragEvent e) {
    }

    public void dragExit(DropTargetEvent e) {
        // Setting null leaves no location behind from a drag that left the graph without dropping.
        handler.setDropLocation(null);
    }

    public void drop(DropTargetDropEvent e) {
        // Records the final drop point first, then focuses the graph so it takes keyboard input
        // after the drop.
        handler.setDropLocation(e.getLocation());
        graph.requestFocus();
    }
}
