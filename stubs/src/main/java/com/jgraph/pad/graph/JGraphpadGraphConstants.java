/*
 * Stand-in for the JGraphpad editor framework's graph constants (com.jgraph.pad.graph, not served
 * by any registry): the vertex shape kept in a cell's attributes.
 */
package com.jgraph.pad.graph;

import java.util.Map;

import org.jgraph.graph.GraphConstants;

public class JGraphpadGraphConstants extends GraphConstants {

    public static final String VERTEXSHAPE = "vertexShape";

    public static final int SHAPE_RECTANGLE = 0;

    public static void setVertexShape(Map map, int shape) {
        map.put(VERTEXSHAPE, Integer.valueOf(shape));
    }

    public static int getVertexShape(Map map) {
        Object o = map.get(VERTEXSHAPE);
        return o instanceof Integer ? ((Integer) o).intValue() : SHAPE_RECTANGLE;
    }
}
