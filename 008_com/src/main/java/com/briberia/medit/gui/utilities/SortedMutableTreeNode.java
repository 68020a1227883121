package com.briberia.medit.gui.utilities;

import com.briberia.commons.util.NumericalStringComparator;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A trivial extension to a DefaultMutableTreeNode This allow the inserted
 * children to be sorted.
 */
public class SortedMutableTreeNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = -2427167592843917345L;

    private static NumericalStringComparator comp = new NumericalStringComparator() ;
    
    public SortedMutableTreeNode() {
        super();
    }

    public SortedMutableTreeNode(Object userObject) {
        super(userObject);
    }

    public SortedMutableTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    /**
     * Null is ignored. Otherwise the child goes at its sorted position under
     * NumericalStringComparator instead of at the end.
     */
    public void add(MutableTreeNode newChild) {
        if (newChild == null)
            return;

        int index = 0;

        // The first child always goes at index 0.
        if (children == null) {
            children = new Vector  ();
        } else { // this method is customized to sort the children
            // a child added again is taken out first, so the search skips its old place
            if (newChild.getParent() == this)
                remove(newChild);
            index = getInsertIndex(newChild);
        }

        super.insert(newChild, index);
    }

    public int getInsertIndex(MutableTreeNode newChild) {
        int index = 0;

        // The binary search relies on children already being in comparator order, which holds only
        // if every child came in through add.
        index = Collections.binarySearch(children, newChild, comp);
        // A miss returns -(insertion point)-1, e.g. -3 becomes -2 and then 2. A hit inserts after
        // the equal element, e.g. 1 becomes 2.
        if (index < 0) {
            index++;
            index = Math.abs(index);
        } else {
            index++;
        }

        return index;
    }

}
