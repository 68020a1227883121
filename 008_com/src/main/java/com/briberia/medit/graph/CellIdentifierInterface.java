package com.briberia.medit.graph;

/**
 * Identifies a cell: its id is the name of its widget model.
 */
public interface CellIdentifierInterface {

    String getId();
}
