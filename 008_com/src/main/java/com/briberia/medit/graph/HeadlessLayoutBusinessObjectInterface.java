package com.briberia.medit.graph;

/**
 * The resolution area of a layout without heads.
 */
public interface HeadlessLayoutBusinessObjectInterface extends LayoutResolutionInterface {
}
