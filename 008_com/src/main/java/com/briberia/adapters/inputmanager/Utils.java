/*
 * Gives null-tolerant string ordering, snapshot copies of shared collections taken while holding
 * each collection's own lock, and numeric-aware string comparison through one shared comparator.
 */
package com.briberia.adapters.inputmanager;

import com.briberia.commons.util.NumericalStringComparator;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Utility class.
 */
public class Utils {
	private static final NumericalStringComparator<String> numericalStringComparator = new NumericalStringComparator();
	
	public static int compare(String a, String b) {
		// Nulls sort before any non-null string, and two nulls compare as equal.
		if ((a == null) && (b == null))
			return 0;	
		else if (a == null)
			return -1;
		else if (b == null)
			return 1;
		else
		return a.compareTo(b);
	}
	
	public static <T> Set<T> getValuesCopy(Map<?, T> map) {
		if (map == null) 
			return null;
		// Locking on the map itself matches the monitor that Collections.synchronizedMap uses, so
		// the copy cannot see a change made part way through. A null map gives null, not an empty
		// set.
		synchronized(map) {
			return new HashSet<T>(map.values());
		}
	}
	
	public static <T> SortedSet<T> getCopy(SortedSet<T> set) {
		if (set == null) 
			return null;
		synchronized(set) {
			return new TreeSet<T>(set);
		}
	}
	
	public static <K> Set<K> getKeysCopy(Map<K, ?> map) {
		if (map == null) 
			return null;
		synchronized(map) {
			return new HashSet<K>(map.keySet());
		}
	}
	
	public static int numericalStringCompare(String str1, String str2) {
		return  numericalStringComparator.compare(str1, str2);
	}
}
