/*
 * Mirrors column 0 of a TableModel as menu items under rootMenu. Each item carries its row value
 * and they all share one ActionListener. The constructor registers a model listener, so every
 * table event clears and rebuilds the whole menu through update. Item labels come from
 * renderer.getComponent(value).toString().
 */
package com.briberia.medit.gui.component;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This class is used to create a JMenu representation of the first
 * column of a (simple) table model. The menu is rebuilt whenever the
 * table model changes, or when update is called. Long lists are split
 * into nested "..." submenus.
 * 
 *
 */

public class DynamicMenuTableHierarchy 
{

	static Logger logger = Logger.getLogger(DynamicMenuTableHierarchy.class);
	
	private class DynamicMenuTableModelListener implements TableModelListener 
	{		
		public void tableChanged(TableModelEvent e) 
		{
			update();		
		}	
	};
	
	/**
	 * Item limit per menu level. Rows beyond it go into a nested ... submenu.
	 */
	private static final int MAX_MENU_ITEM_COUNT = 40;
	private TableModelListener tableModelListener;
	private TableModel tableModel;
	private ActionListener actionListener;
	private JMenu rootMenu;
	private Renderer renderer;

	
	public DynamicMenuTableHierarchy(TableModel tableModel,
			ActionListener actionListener, JMenu rootMenu, Renderer renderer) 
	{

			this.actionListener = actionListener;
			this.rootMenu = rootMenu;
			this.renderer = renderer;
			
			this.tableModel = tableModel;	
			tableModelListener = new DynamicMenuTableModelListener();
			// Registered before the first build, so changes made to the model later also trigger
			// rebuilds.
			this.tableModel.addTableModelListener(this.tableModelListener);
			update();
	}

	/**
	 * Rebuilds the whole menu each time, with no incremental update, so the menu always matches
	 * the model's current rows.
	 */
	public void update() 
	{
		cleanMenuItemHierarchy();
		constructMenuItemHierarchy();	
	}
	
	
	private void cleanMenuItemHierarchy() 
	{
		rootMenu.removeAll();
	}

	private void constructMenuItemHierarchy() 
	{
		
		int columnCount = tableModel.getColumnCount();
		
		if (columnCount >= 1) 
		{
			addChildrenSeries(rootMenu, tableModel);
		}
		else 
		{
			//should not happen ever
			logger.error("the associated table model contains no columns");
		}	
	}

	/**
	 * Adds rows in chunks of at most 40. After a chunk that leaves rows over, a ... submenu is
	 * appended and becomes the parent of the next chunk. For 95 rows that gives 40 items plus ...,
	 * 40 more plus ..., then the last 15. Exactly 40 rows gives no ..., and 0 rows adds nothing.
	 */
	private void addChildrenSeries(JMenuItem aParentMenuItem, TableModel aTableModel) 
	{
		int childCount = aTableModel.getRowCount();
		
		int count  = childCount > MAX_MENU_ITEM_COUNT ? MAX_MENU_ITEM_COUNT : childCount;
		int remainingCount = childCount - count;
		
		int startIndex = 0;
		JMenuItem localParentMenuItem = aParentMenuItem;
		
		while(count > 0) {
			for(int i= startIndex; i < startIndex + count; i++){
				Object usrObj = aTableModel.getValueAt(i, 0);
				
				// toString is called on this result, so the renderer must not return null.
				Object comp = renderer.getComponent(usrObj);
				
				JMenuItem item =  new MEditMenuItem(comp.toString(), usrObj);
				item.addActionListener(actionListener);
				localParentMenuItem.add(item);
			}
			if (remainingCount > 0) {
				JMenuItem tmpMenuItem = new JMenu("...");
				localParentMenuItem.add(tmpMenuItem);
				localParentMenuItem = tmpMenuItem;
			}
			
			startIndex += count;
			count  = remainingCount > MAX_MENU_ITEM_COUNT ? MAX_MENU_ITEM_COUNT : remainingCount;
			remainingCount -= count;
		}
	}
}
