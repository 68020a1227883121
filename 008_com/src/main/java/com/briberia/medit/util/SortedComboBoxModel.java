package com.briberia.medit.util;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model holding its items in the comparator's order.
 */
public class SortedComboBoxModel extends DefaultComboBoxModel {
    private static final long serialVersionUID = 1L;

    private final Comparator comparator;

    public SortedComboBoxModel(Object[] items, Comparator comparator) {
        super(sorted(items, comparator));
        this.comparator = comparator;
    }

    private static Object[] sorted(Object[] items, Comparator comparator) {
        Object[] copy = items.clone();
        Arrays.sort(copy, comparator);
        return copy;
    }

    /** Inserts the item at its place in the order. */
    @Override
    public void addElement(Object item) {
        int i = 0;
        while (i < getSize() && comparator.compare(getElementAt(i), item) <= 0)
            i++;
        insertElementAt(item, i);
    }
}
