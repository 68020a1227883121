/*
 * Holds the root of the HAT: a block with no parent whose data group is the cluster, plus the list
 * of frame tables, to which each LocalFrameTable adds itself as it is built.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The root block of the HAT.
 */
public class LocalClusterTable extends AbstractBlock implements ClusterTable {

	/**
	 * Kept in the order the frames were built.
	 */
	private final List<FrameTable> frameTables = new ArrayList<FrameTable>();

	public LocalClusterTable(int theIndex, URINode theURI, Cluster theCluster, Registry theRegistry) {
		super(theIndex, theURI, theCluster, null, theRegistry);
	}

	public Cluster getCluster() {
		return (Cluster) getDataGroup();
	}

	void addFrameTable(FrameTable frameTable) {
		frameTables.add(frameTable);
	}

	/**
	 * Returns a fresh array on each call, so changing it leaves the list intact.
	 */
	public FrameTable[] getFrameTables() {
		return frameTables.toArray(new FrameTable[frameTables.size()]);
	}

	/**
	 * Scans by frame id and returns the first match, or null when none matches.
	 */
	public FrameTable getFrameTable(String frameId) {
		for (FrameTable frameTable : frameTables) {
			if (frameTable.getFrame().getId().equals(frameId))
				return frameTable;
		}
		return null;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
