package com.briberia.medit.gui.component;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the editor's trees, dragged between them and onto graphs.
 */
public class MEditNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;

    public MEditNode(Object userObject) {
        super(userObject);
    }
}
