package com.briberia.medit.graph;

/**
 * A business object standing for one display head of a layout.
 */
public interface HeadBusinessObjectInterface extends LayoutResolutionInterface {

    MEditHeadInterface getHead();
}
