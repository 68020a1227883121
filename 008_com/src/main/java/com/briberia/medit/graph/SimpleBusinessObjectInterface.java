package com.briberia.medit.graph;

/**
 * A business object whose properties show in the property sheet.
 */
public interface SimpleBusinessObjectInterface {
}
