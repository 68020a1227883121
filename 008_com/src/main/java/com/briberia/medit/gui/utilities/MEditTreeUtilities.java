package com.briberia.medit.gui.utilities;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MEditTreeUtilities {

	// ////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets JTree to specified path; marks requested element, expands tree to
	 * show requested element.
	 * 
	 * @param p_tree
	 *            The tree to be set.
	 * @param p_treePath
	 *            The requested element.
	 */
	public static void setPath(JTree p_tree, TreePath p_treePath) {
		// set scroll position
		p_tree.scrollPathToVisible(p_treePath);
		// Scrolling runs first, then selection, then expansion.
		p_tree.setSelectionPath(p_treePath);

		// expand path
		p_tree.expandPath(p_treePath);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Collapses all nodes in tree, removing navigation listener before
	 * collapsing tree.
	 * 
	 * Note: Tree is completely reloaded when all nodes shall be collapsed.
	 * Selection is lost.
	 * 
	 * @param p_tree
	 *            The tree to collapse.
	 * @param p_listener
	 *            The navigation listener for the tree.
	 */
	public static void collapseAll(JTree p_tree, TreeSelectionListener p_listener) {
		// remove navigation listener for collapsing action
		p_tree.removeTreeSelectionListener(p_listener);

		((DefaultTreeModel) p_tree.getModel()).reload();

		// Re-added even if it was not registered before, because removing an unregistered listener
		// has no effect.
		p_tree.addTreeSelectionListener(p_listener);
	}

	/**
	 * For example, path [root, a, b, c] with start index 1 gives [a, b, c]. The index must be
	 * below the path length, because a TreePath cannot be empty.
	 */
	public static TreePath getPathStartingAt(int p_startIndex, TreePath p_treePath) {
		Object[] treePath = p_treePath.getPath();
		Object[] newTreePath = new Object[treePath.length - p_startIndex];

		for (int i = p_startIndex; i < treePath.length; i++) {
			newTreePath[i - p_startIndex] = treePath[i];
		}

		return new TreePath(newTreePath);
	}

	public static DefaultMutableTreeNode getTreeNodeFromTreePath(TreePath p_treePath) {
		if (p_treePath != null) {
			Object object = p_treePath.getLastPathComponent();

			if (object instanceof DefaultMutableTreeNode) {
				return (DefaultMutableTreeNode) object;
			} else {
				return null;
			}
		} else {
			return null;
		}

	}

	/**
	 * Returns null rather than an empty array when there are no children; each path holds only the
	 * child and is not rooted.
	 */
	public static Object[] getChildrenPaths(DefaultMutableTreeNode p_treeNode) {
		Vector children = new Vector();

		if (p_treeNode != null) {

			for (int i = 0; i < p_treeNode.getChildCount(); i++) {
				TreePath treePath = new TreePath(p_treeNode.getChildAt(i));
				children.add(treePath);
			}
		}

		if (children.size() > 0) {
			return children.toArray();
		} else {
			return null;
		}
	}

	/**
	 * Only the parent of the last node actually removed is reloaded and selected. At least one
	 * removal must succeed, since a null parent throws.
	 */
	public static TreePath deleteTreePaths(JTree p_tree, TreePath[] p_treePaths) {

		DefaultTreeModel dtm = (DefaultTreeModel) p_tree.getModel();
		DefaultMutableTreeNode parentTreeNode = null;

		for (int i = 0; i < p_treePaths.length; i++) {

			try {
				DefaultMutableTreeNode treeNode = getTreeNodeFromTreePath(p_treePaths[i]);
				// if one node has more than a single child we cannot
				// delete the tree nodes by sweeping.
				// we need to delete all the node's children first, schedule a
				// reload of the parent and then delete the the child node itself.
				treeNode.removeAllChildren();
				parentTreeNode = (DefaultMutableTreeNode) treeNode.getParent();
				treeNode.removeFromParent();
			} catch (Exception e) {
				// Failures are caught per node, so one bad path does not stop the others.
				System.out.println("Tree node might been already deleted ... (" + p_treePaths[i].toString() + ")");
			}

		}

		dtm.reload(parentTreeNode);

		TreePath treePath = new TreePath(parentTreeNode.getPath());
		setPath(p_tree, treePath);

		return treePath;
	}

	public static void insertTreeNode(DefaultMutableTreeNode p_treeNode) {
		
	}

}
