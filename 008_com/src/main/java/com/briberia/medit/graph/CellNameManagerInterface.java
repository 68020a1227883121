package com.briberia.medit.graph;

/**
 * Gives the cells of a graph unique names.
 */
public interface CellNameManagerInterface {
}
