package com.briberia.medit.graph;

import org.jgraph.plaf.basic.BasicGraphUI;

/**
 * The editor's graph UI: JGraph's, installed on each editor graph.
 */
public class MEditBasicGraphUI extends BasicGraphUI {
    private static final long serialVersionUID = 1L;
}
