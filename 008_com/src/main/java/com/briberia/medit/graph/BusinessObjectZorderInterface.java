package com.briberia.medit.graph;

/**
 * A business object with a stacking level, which the user may or may not change.
 */
public interface BusinessObjectZorderInterface {

    int getLevel();

    boolean canChangeOrder();
}
