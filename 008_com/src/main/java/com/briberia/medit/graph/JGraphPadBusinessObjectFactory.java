package com.briberia.medit.graph;

/**
 * Creates the user object of each new vertex a tool inserts.
 */
public interface JGraphPadBusinessObjectFactory {

    Object createInstance();
}
