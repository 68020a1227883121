/*
 * A property-sheet editor for a list of IGMP address strings. The editor cell shows the list as
 * text beside a button. The button opens a modal OK/Cancel dialog holding an
 * IGMPConfigurationEditorPanel, which edits a working copy held in a MulticastConfigBean. Typed
 * addresses pass through an IpAddressVerifier document, and the add button is enabled only for
 * valid text that is not already listed. Only on OK are the panel's sources stored as the new
 * value, the label refreshed and a property change fired.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.briberia.medit.persistence.IPDialog;
import com.briberia.medit.plugins.l2f.IpAddressVerifier;
import com.briberia.medit.plugins.l2f.renderers.ArrayListRenderer;
import com.briberia.monako.data.bean.streaming.configbean.MulticastConfigBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

public class IGMPConfigurationEditor extends AbstractPropertyEditor
{
	private static String ADD_LABEL = JGraphEditorResources.getString( "l2f.IGMPConfigurationEditor.add");
	private static String DELETE_LABEL = JGraphEditorResources.getString( "l2f.IGMPConfigurationEditor.delete");

	private static String ADDRESS_LIST_LABEL = JGraphEditorResources.getString( "l2f.IGMPConfigurationEditor.igmpAddresses");
	private static String NEW_ADDRESS_LABEL = JGraphEditorResources.getString( "l2f.IGMPConfigurationEditor.address");

	private JLabel label;
	private JButton button;

	/**
	 * Current value of the editor; it is replaced, not modified, when the user confirms the
	 * dialog.
	 */
	private List< String > IGMPaddresses = null;

	/**
	 * The inherited editor component is a panel with the list text in the centre and the dialog
	 * button at the east edge.
	 */
	public IGMPConfigurationEditor() {
		editor = new JPanel( new BorderLayout( 0, 0 ) );
		((JPanel)editor).add( "Center", label = new JLabel() );
		label.setOpaque( false );
		((JPanel)editor).add( "East", button = new JButton() );
		button.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{ openEditorPanel(); }
		});
		((JPanel)editor).setOpaque( false );
	}

	protected void openEditorPanel()
	{
		// The panel is seeded from the current value, which must be a List of String or null;
		// edits go to the panel's own bean until OK.
		final IGMPConfigurationEditorPanel configPanel = new IGMPConfigurationEditorPanel( (List< String >)getValue() );
		String sTitle = JGraphEditorResources.getString( "l2f.IGMPConfigurationEditor.label");
		JOptionPane pane = new JOptionPane( configPanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null );
		// JOptionPane.createDialog builds a modal dialog, so setVisible blocks until it is closed,
		// and dispose then frees it.
		JDialog dialog = pane.createDialog( editor, sTitle );
		dialog.addWindowListener(
				new WindowAdapter() {
		            // Puts the cursor in the address field as soon as the dialog appears, so the
		            // user can type right away.
		            public void windowOpened( WindowEvent e ) {
						configPanel.getInitialFocusComponent().requestFocusInWindow();
		            }
		        }
		      );
		dialog.setVisible( true );
		dialog.dispose();
		// The pane value is null when the window is closed without pressing a button; that is
		// treated like Cancel and the value is left untouched.
		if( pane.getValue() == null )
			return;
		int nSelection = ( Integer )pane.getValue();
		if( nSelection == JOptionPane.OK_OPTION ) {
			List< String > selectedConfig = configPanel.getValue();
			if( selectedConfig != null ) {
				// The old value is captured before the field is overwritten so listeners receive
				// both the old and the new list.
				Object oldConfig = IGMPaddresses;
				Object newConfig = selectedConfig;
				setLabelText( selectedConfig );
				IGMPaddresses = selectedConfig;
				firePropertyChange( oldConfig, newConfig );
			}
		}
		// Gives focus back to the property-sheet cell after the dialog closes.
		editor.requestFocus();
	}

	/**
	 * Dialog content. It holds a scrolling list of addresses, a text field for a new address, and
	 * add and delete buttons, all working on tmpConfiguration.
	 */
	public class IGMPConfigurationEditorPanel extends JPanel {
		private IGMPListModel listModel;
		private JList list;
		/**
		 * Working copy of the addresses; the list shown and getValue both read from it.
		 */
		private MulticastConfigBean tmpConfiguration = new MulticastConfigBean();

		private final JButton addButton = new JButton( ADD_LABEL );
		private final JButton deleteButton = new JButton( DELETE_LABEL );
		private final IpAddressVerifier verifier = new IpAddressVerifier();
		private final JTextField addressField = new JTextField();

		/**
		 * Copies each target into the bean; a null list starts the panel empty. Later edits change
		 * only the bean, not targets.
		 */
		public IGMPConfigurationEditorPanel( List<String> targets ) {
			if( targets != null ) {
				for( String target : targets )
					tmpConfiguration.addSource( target );
			}
			setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
			initComponents();
		}

		public IGMPConfigurationEditorPanel() {
			setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
			initComponents();
		}

		private void initComponents() {

			setBorder( BorderFactory.createEtchedBorder() );

			listModel = new IGMPListModel();
			IPDialog.HostListCellRenderer renderer = new IPDialog.HostListCellRenderer();

			list = new JList(listModel);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setVisibleRowCount(5);
			list.setCellRenderer(renderer); 
			JScrollPane listScrollPane = new JScrollPane(list);
			listScrollPane.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),ADDRESS_LIST_LABEL) );
			// Fills the list from the bean before the panel is shown.
			updateListContent();
			// Nothing is selected yet, so delete starts disabled; the selection listener turns it
			// on later.
			deleteButton.setEnabled(false);

			JPanel buttonsPanel = new JPanel();
			buttonsPanel.setBorder(BorderFactory.createEtchedBorder());
			buttonsPanel.add( addButton );
			buttonsPanel.add( deleteButton );

			JLabel addressFieldLabel = new JLabel(NEW_ADDRESS_LABEL + ":");

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS ) );
			addressField.setPreferredSize( new Dimension( 110, 17) );
			// Every insert or removal in the field re-evaluates whether the add button may be
			// enabled.
			verifier.addDocumentListener( new DocumentListener() {
				public void changedUpdate( DocumentEvent e ) {	updateAddButtonState(); }
				public void insertUpdate( DocumentEvent e ) { updateAddButtonState(); }
				public void removeUpdate( DocumentEvent e ) { updateAddButtonState(); }
				
			});
			// The verifier is the field's document, so verifier.getText reads exactly what the
			// user has typed.
			addressField.setDocument( verifier );
			addressField.setColumns( 15 );

			JPanel newAddressPanel = new JPanel();
			newAddressPanel.add( addressFieldLabel );
			newAddressPanel.add( addressField );

			inputPanel.add( newAddressPanel );
			inputPanel.add( buttonsPanel );
			
			add( listScrollPane );
			add( inputPanel );

			// Add starts disabled because the field is empty until the user types.
			addButton.setEnabled( false );

			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged( ListSelectionEvent e ) {
					// Intermediate events during a selection gesture are ignored; only the final
					// selection toggles delete.
					if( !e.getValueIsAdjusting() ) {
						if( list.getSelectedValue() != null )
							deleteButton.setEnabled( true );
						else deleteButton.setEnabled( false );
					}
				}
			});

			addButton.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					String host = addressField.getText();
					addAddressToList( host );
					// Clearing the field fires the document listener, which recomputes the add
					// button state.
					addressField.setText( "" );
				}
			});

			deleteButton.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					String selected = ( String )list.getSelectedValue();
					if( selected != null ) {
						try {
							// If the bean rejects the removal with IllegalArgumentException, it is
							// ignored and the list stays as it was.
							tmpConfiguration.removeSource( selected );
							updateListContent();
						}
						catch( IllegalArgumentException ex ) { }
					}
				}
			});
		}

		/**
		 * Null or empty input is ignored. Otherwise the text is trimmed and added; if the bean
		 * rejects it with IllegalArgumentException, nothing changes.
		 */
		private void addAddressToList( String host ) {
			if( (host != null) && !host.equals( "" ) ) {
				try {
					String trimed = host.trim();
					tmpConfiguration.addSource( trimed );
					updateListContent();
				}
				catch( IllegalArgumentException ex ) {
				}
			}
		}

		private void updateAddButtonState() {
			boolean dataValid = verifier.isDataValid();
			if( dataValid ) {
				try{ dataValid = !tmpConfiguration.getSources().contains( verifier.getText( 0, verifier.getLength() ) ); }
				catch ( BadLocationException ble ) { dataValid = false; }
			}
			addButton.setEnabled( dataValid );
		}

		/**
		 * Rebuilds the model from the bean after each change, so the list always mirrors
		 * tmpConfiguration's sources.
		 */
		private void updateListContent() {
			listModel.clear();
			if( tmpConfiguration != null ) {
				for( String target : tmpConfiguration.getSources() )
					listModel.addElement( target );
			}
		}

		/**
		 * Read by openEditorPanel when OK is pressed; it returns the bean's source list.
		 */
		public List< String > getValue() {
			return tmpConfiguration.getSources();
		}

		public void setValue( List< String > sources ) {
			tmpConfiguration.setSources( sources );
			updateListContent();
		}

		public void cleanup() {
		}

		public Component getInitialFocusComponent() {
			return addressField;
		}
	}

	private class IGMPListModel extends DefaultListModel {
		public void contentUpdated() {
			fireContentsChanged( this, 0, getSize() );
		}
	}

	/**
	 * The label shows the list formatted by ArrayListRenderer.
	 */
	private void setLabelText( List< String > igmpAddresses ) {
		label.setText( ArrayListRenderer.toString( (List<?>)igmpAddresses ) );
	}

	/**
	 * Stores the value and refreshes the label without firing a property change; only a confirmed
	 * dialog fires one.
	 */
	public void setValue( Object value  ) {
		IGMPaddresses = (List< String >)value;
		setLabelText( IGMPaddresses );
	}

	public Object getValue() {
		return IGMPaddresses;
	}

	/**
	 * Standalone demo that shows the editor in a frame, seeded with three sample addresses.
	 */
	public static void main( String[] args ) {

		JFrame.setDefaultLookAndFeelDecorated( true );
		JFrame frame = new JFrame( "EditorTest" );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );

		MulticastConfigBean config = new MulticastConfigBean();
		config.addSource( "192.168.0.1" );
		config.addSource( "245.245.245.245" );
		config.addSource( "10.5.5.210" );

		IGMPConfigurationEditor editor = new IGMPConfigurationEditor();
		editor.setValue( config.getSources() );

		frame.getContentPane().setLayout(  new BorderLayout() );
		frame.getContentPane().add( editor.editor, BorderLayout.CENTER );

		frame.pack();
		frame.setVisible( true );
	}
}
