/*
 * Checks that adding a child the node already holds re-sorts it by its current user object, rather
 * than leaving it in its old place or listing it twice.
 */
package com.briberia.medit.gui.utilities;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The sorted tree node that keeps its children in name order: a child renamed and added again
 * moves to its new place.
 */
public class SortedMutableTreeNodeTest {

    @Test
    public void aRenamedChildAddedAgainMovesToItsNewPlace() {
        SortedMutableTreeNode node = new SortedMutableTreeNode();
        DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
        DefaultMutableTreeNode d = new DefaultMutableTreeNode("d");
        node.add(d);
        node.add(new DefaultMutableTreeNode("c"));
        node.add(b);
        d.setUserObject("a");
        // d, renamed to a, moves ahead of b and c, and the node still has three children, so
        // adding it again does not duplicate it.
        node.add(d);
        assertEquals("[a, b, c]", names(node));
        b.setUserObject("z");
        node.add(b);
        assertEquals("[a, c, z]", names(node));
    }

    /**
     * Names come from toString, which for a DefaultMutableTreeNode is its user object's string.
     */
    private static String names(SortedMutableTreeNode node) {
        List<Object> names = new ArrayList<Object>();
        for (Object child : Collections.list(node.children()))
            names.add(child.toString());
        return names.toString();
    }
}
