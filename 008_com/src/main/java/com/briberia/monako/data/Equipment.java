package com.briberia.monako.data;

/**
 * An equipment: the top of the data tree, holding its cluster.
 */
public interface Equipment extends Probing
{
    Cluster getCluster();
}
