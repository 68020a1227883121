package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Cluster;

/**
 * The root block of the HAT: the cluster and its frames.
 */
public interface ClusterTable extends Block {

	public Cluster getCluster();

	public FrameTable[] getFrameTables();

	/** @return the frame table of the given frame id, or null */
	public FrameTable getFrameTable(String frameId);
}
