package com.briberia.medit.graph;

/**
 * A business object giving a resolution area of a layout (a head or a headless layout); its
 * graph bounds are the area.
 */
public interface LayoutResolutionInterface extends BusinessObjectInterface {
}
