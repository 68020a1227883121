package com.briberia.medit.util;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Class for managing usage of Integer indexes within one object. The projects
 * uses MURI implies to use unique indexes for all ressouces within one
 * instance. The class can be configured to start at "0" or on another index.
 * 
 * 
 */
public class IntegerCache {
    static Logger logger = Logger.getLogger(IntegerCache.class);
    /**
     * TreeSet keeps the used indexes sorted; it holds both the indexes passed in and those taken
     * later.
     */
    private Set<Integer> indexSet = new TreeSet<Integer>();

    private int minIndex;

    /**
     * Constructs a new IntegerCache with a set of existing indexes. When e.g.
     * MURI is used, it is important to consider the unavailable indexes as
     * parameter.
     * 
     * @param indexes
     *            unusable indexes
     * @param minimum
     *            index which is the minimum of all usable indexes
     */
    public IntegerCache(List<Integer> indexes, int minimum) {
        this.minIndex = minimum;
        // Indexes below minimum are kept and counted by size() but are never handed out.
        this.indexSet.addAll(indexes);
    }

    /**
     * Takes the next free index and marks it as "used"
     * 
     * @return the next free index
     */
    public int takeNextFreeIndex() {

        // Scans upward from minIndex and returns the lowest free index, so released indexes are
        // reused, e.g. minimum 1 with {1, 2, 4} used gives 3.
        int index = minIndex;
        while (indexSet.contains(index)) {
            index++;
        }

        indexSet.add(index);
        return index;
    }

    /**
     * Marks a used index as "free"
     * 
     * @param index
     *            which is not used anymore
     */
    public void releaseIndex(int index) {
        // Removing an index that is not used does nothing.
        indexSet.remove(index);
    }

    /**
     * Checks if an index is used
     * 
     * @param index
     *            to be checked
     * @return true if the index is used
     */
    public boolean contains(int index) {
        return indexSet.contains(index);
    }

    /**
     * Returns the number of used ressources that are hold by this indexCache
     * 
     * @return the number of used indexes
     */
    public int size() {
        return indexSet.size();
    }

    /**
     * Marks a free index as "used"
     * 
     * @param index
     *            which should not be used anymore
     */
    public void takeIndex(int index) {
        // No range check; an index below minIndex is stored and counted by size().
        indexSet.add(index);
    }
}
