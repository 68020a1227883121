/*
 * Lets the user pick or type a remote host address in an editable combo box. Recently used
 * addresses are listed under a bold Recent header and discovered hosts under a Discovered header.
 * The constructor fills one shared model and starts a direct query for each recent address and,
 * for KXS, a network discovery. All of these report through one listener that adds, refreshes or
 * removes entries. The constructor then swaps that model and a host-aware renderer into
 * JOptionPane's own input combo box. showDialog blocks until the dialog closes, and getIP then
 * returns the choice.
 */
package com.briberia.medit.persistence;

import com.briberia.medit.persistence.config.WorkspaceConfig;
import com.briberia.medit.util.QueryHostsUtil;
import com.briberia.medit.util.QueryHostsUtil.Host;
import com.briberia.medit.util.QueryHostsUtilListener;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

public class IPDialog extends JOptionPane
{
	static Logger logger = Logger.getLogger(IPDialog.class);
	private Component parentComponent;
	private String ip;
	/**
	 * Shared by the constructor, the query listener and the combo box, so hosts reported after the
	 * dialog opens appear in the open list.
	 */
	private MyComboBoxModel model;
	private String title = "";
	public static final String RECENT_STRING = "Recent";
	public static final String DISCOVERED_STRING = "Discovered";

	public enum Type{
		KXS,
		EdgeVision
	}

	public IPDialog(Component theParentComponent, String theInitialIP, boolean showOverride, String theTitle, Type theType)
	{
		super("Remote IP address",  
				JOptionPane.QUESTION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION, 
				null,    
				null,
				null);       
		title = theTitle;
		parentComponent = theParentComponent;
		model = new MyComboBoxModel();
		
		//Create callback/listener which will receive notification of hosts which are both discovered and also updated
		//later on
		//
		QueryHostsUtilListener myListener = new QueryHostsUtilListener() {			
			public void hostChanged(Host theHost) 
			{
				model.contentUpdated();
			}				
            			
			public void hostAdded(Host at_host) 
			{
				model.addElement(at_host);				
			}
			
			public void hostRemoved(String theHostId)
			{
				//Loop through the list and find any element with this id and remove it
				//
				for (int i=0; i<model.getSize() ; ++i)
				{
					Object object = model.getElementAt(i);
					// Header rows are skipped, and only the first Host whose id matches is
					// removed.
					if (object instanceof Host)
					{
						if (((Host) object).getId().equals(theHostId))
						{
							//Found it so remove and break from loop
							//
							model.removeElement(object);
							break;							
						}
					}					
				}								
			}			
		};
				
			
		//Add separator to indicate that the next section contains previously used IPs.
		//
		model.addElement(new Separator(RECENT_STRING));
		List<String> recentIPs = WorkspaceConfig.getRecentSystemIPs();
		

		for (String ip : recentIPs)
		{
            //Query each recently used host directly
            //
			Host host = new QueryHostsUtil.Host(null, ip, null);
			model.addElement(host);

			QueryHostsUtil.querySpecificKx(host, myListener);


            // A recent entry whose address equals theInitialIP is preselected; if several match,
            // the last one wins.
            if (host.getHostAddress().equals(theInitialIP))
				model.setSelectedItem(host);
		}

		//Add separator to indicate that the next section contains discovered IPs
		//
		model.addElement(new Separator(DISCOVERED_STRING));
				
		//Add any automatically discovered systems to the list once their identity is confirmed.
		if (theType == Type.KXS)
		{
			// Discovery starts only for KXS, with 2000 passed as given; hosts it finds are
			// appended after the Discovered header as the listener reports them.
			QueryHostsUtil.queryAllKx(2000, myListener);		
		}
		else if (theType == Type.EdgeVision)
		{
		}


		//Now create Modal dialog window with this content
		//
		setWantsInput(true);
	   //Start with no selection values; the combo box model is replaced below
		setSelectionValues(new Object[] {});
		
		// locate JComboBox
		JComboBox comboBox = getComboBox(this);
        // Wanting input with a selection-values array set, even an empty one, makes the pane build
        // a JComboBox, which the recursive search then finds.
        if( comboBox != null )
        {
            // use the host model and renderer
        	comboBox.setModel(model);
        	HostListCellRenderer hlcr = new HostListCellRenderer();
        	comboBox.setRenderer(hlcr );
        	//      set new combo box editable
        	comboBox.setEditable(true);
        }
		else
		{
			logger.warn("Could not retrieve JOption's pane ComboBox.  The ComboBox will not be editable");
		}
		setComponentOrientation(( parentComponent == null ? getRootFrame() : parentComponent).getComponentOrientation());
	}

	/**
	 * Searches the child tree depth-first and returns the first JComboBox found, or null; the loop
	 * condition stops scanning siblings once one is found.
	 */
	private JComboBox getComboBox(JComponent theComponent)
	{
		JComboBox combo = null;
		Component[] components = theComponent.getComponents();
		for( int i = 0; i < components.length && combo == null; i++ )
		{
			if( components[i] instanceof JComboBox )
			{
				combo = (JComboBox)components[i];
			}
			else
			{
				combo = getComboBox(((JComponent)components[i]));
			}
		}
		return combo;
	}
	
	public void showDialog()
	{
		// createDialog yields a modal dialog, so setVisible blocks until the user closes it, and
		// the dialog is disposed right after.
		JDialog dialog = createDialog(parentComponent,title );
		dialog.setVisible(true);
		dialog.dispose();
		if (getInputValue() == UNINITIALIZED_VALUE)
		{
			ip = null;
		}
		else
		{
			// Reads the editor instead of the selection because the model ignores non-Host
			// selections, so a typed address exists only as the editor's item, a String.
			Object value = getComboBox(this ).getEditor( ).getItem( );
			if( value instanceof Host )
			{
				ip = ((Host)value).getHostAddress();
			}
			else
			{
				ip = (String)value;
			}
		}
	}
	
	public String getIP()
	{
		return ip;
	}
	
	/**
	 * Header row; toString wraps the name in bold HTML, so Recent becomes
	 * <html><b>Recent</b></html>.
	 */
	private class Separator
	{
		private String name;
		
		public Separator(String theName)
		{
			name = theName;
		}
		
		public String toString()
		{
			return "<html><b>" + name + "</b></html>";
		}
	}
	
	private class MyComboBoxModel extends DefaultComboBoxModel
	{
		public void contentUpdated()
		{
			fireContentsChanged(this, 0, getSize());
		}
		
		/**
		 * Refuses any selection that is not a Host, so headers and typed strings never become the
		 * selected item.
		 */
		public void setSelectedItem(Object theItemToSelect)
		{
			if (theItemToSelect instanceof QueryHostsUtil.Host)
			{
				super.setSelectedItem(theItemToSelect);
			}
		}
	}

	public static class HostListCellRenderer implements ListCellRenderer {
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			JLabel renderer = null;

			if (value instanceof QueryHostsUtil.Host) {
				renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);

				String systemName = ((QueryHostsUtil.Host) value).getSystemName();
				String hostAddress = ((QueryHostsUtil.Host) value).getHostAddress();
				// With address host1 and name Lab the text is "   host1  -  Lab"; with no name
				// only the indented address shows.
				renderer.setText(systemName != null ? "   " + hostAddress + "  -  " + systemName
						: "   " + hostAddress);

			} else if (value instanceof Separator) {
				// Passing null, false and false keeps the header unhighlighted; its HTML text is
				// then set directly.
				renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, null, index, false,
						false);
				renderer.setText(value.toString());

			} else {
				renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
			}

			return renderer;

		}

	}
}
