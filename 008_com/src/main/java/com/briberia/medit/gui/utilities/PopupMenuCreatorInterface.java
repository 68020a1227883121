package com.briberia.medit.gui.utilities;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Lets several tree views contribute their own specialised parts to a popup
 * menu, depending on their state.
 */
public interface PopupMenuCreatorInterface {
	/**
	 * adds the views specific menu parts to the popupmenu.
	 * 
	 * @param p_tree
	 *            the tree the menu is shown for
	 * @param p_path
	 *            the tree path concerned
	 * @param p_event
	 *            the mouse event that triggered the menu
	 * @param p_popupMenu
	 *            the menu to add to
	 */
	public void addPopupMenu(JTree p_tree, TreePath p_path, MouseEvent p_event, JPopupMenu p_popupMenu);
}
