package com.briberia.medit.graph;

import java.awt.Point;

import org.jgraph.graph.GraphTransferHandler;

/**
 * The editor graph's transfer handler: JGraph's, knowing the prototype vertex of dropped
 * content and where the last drop happened.
 */
public class MEditGraphTransferHandler extends GraphTransferHandler {
    private static final long serialVersionUID = 1L;

    private final Object prototype;

    private Point dropLocation;

    public MEditGraphTransferHandler(Object prototype) {
        this.prototype = prototype;
    }

    public Object getPrototype() {
        return prototype;
    }

    public Point getDropLocation() {
        return dropLocation;
    }

    public void setDropLocation(Point dropLocation) {
        this.dropLocation = dropLocation;
    }
}
