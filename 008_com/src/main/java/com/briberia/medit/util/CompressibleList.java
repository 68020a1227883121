package com.briberia.medit.util;

import java.util.ArrayList;

/**
 * A ArrayList extension which compresses the list when retrieving the data
 * 
 * 
 */
public class CompressibleList extends ArrayList {

    /**
     * Construct new CompressibleList with a predefined size
     * 
     * @param size
     */
    public CompressibleList(int size) {
        // Filled with size nulls so every index below size exists from the start; the nulls are
        // hidden by size() and toArray().
        super(size);
        for (int i = 0; i < size; i++) {
            this.add(null);
        }
    }

    /**
     * Returns the compressed size of the ArrayList instance
     * 
     */
    private int activeSize() {
        int activeSize = 0;
        // Uses super.size(), the raw length including nulls; calling size() here would recurse
        // back into activeSize().
        for (int i = 0; i < super.size(); i++) {
            if (this.get(i) != null) {
                activeSize++;
            }
        }
        return activeSize;
    }

    /**
     * Returns an array containing all of the elements in this list in proper
     * sequence. The array is compressed
     * 
     * @return an array with all of the elements in this list in proper sequence.
     * @see java.util.ArrayList#toArray()
     */
    public Object[] toArray() {
        int currentElementCount = 0;
        // Example: raw contents [a, null, b] give an array of length 2 holding [a, b], in the same
        // order.
        Object[] result = new Object[this.activeSize()];
        for (int i = 0; i < super.size(); i++) {
            if (this.get(i) != null) {
                result[currentElementCount++] = this.get(i);
            }
        }
        return result;
    }

    /**
     * Returns the compressed size of this list.
     * 
     * @see #activeSize()
     */
    public int size() {
        return this.activeSize();
    }

}
