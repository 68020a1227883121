package com.briberia.monako.sam.hat;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders HAT nodes by the order of their descriptors.
 */
public class BlockPropertyComparator implements Comparator<BlockObject> {

	private final DescriptorComparator descriptors = new DescriptorComparator();

	public int compare(BlockObject a, BlockObject b) {
		return descriptors.compare(a.getDescriptor(), b.getDescriptor());
	}

	/** @return a sorted copy of the properties */
	public static BlockProperty[] sortByIndex(BlockProperty[] properties) {
		BlockProperty[] result = properties.clone();
		Arrays.sort(result, new BlockPropertyComparator());
		return result;
	}
}
