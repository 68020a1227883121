/*
 * Callback contract for node additions, removals and changes, plus mapping between hard and
 * logical slot numbers.
 */
package com.briberia.executive.nodedetector;

public interface MasterObserver {
	public void addNode(final Node node);
	public void removeNode(final Node node);
	public void updateNode(final Node node);
	public int mapHardSlotToLogical(int hardSlotId);

    public int mapLogicalSlotToHard(int result);
}
