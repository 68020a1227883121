package com.briberia.medit.graph;

import org.jgraph.graph.CellView;

/**
 * A business object previewing a zone inside its parent; it is sized within the parent's view.
 */
public interface ZonePreviewBusinessObjectInterface extends BusinessObjectInterface {

    CellView getParent();
}
