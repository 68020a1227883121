package com.briberia.monako.sam.hat;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders descriptors by buffer index, then by URI.
 */
public class DescriptorComparator implements Comparator<Descriptor> {

	public int compare(Descriptor a, Descriptor b) {
		if (a.getIndex() != b.getIndex())
			return a.getIndex() < b.getIndex() ? -1 : 1;
		return a.getUri().toString().compareTo(b.getUri().toString());
	}

	/** @return a sorted copy of the descriptors */
	public static Descriptor[] sortByIndex(Descriptor[] descriptors) {
		Descriptor[] result = descriptors.clone();
		Arrays.sort(result, new DescriptorComparator());
		return result;
	}
}
