/*
 * Modal dialog that shows HTML in a read-only editor pane and returns the description of the
 * hyperlink the user activates. showDialog blocks in setVisible. A link click stores the
 * description in selection and hides the dialog, while Cancel or closing the window hides it with
 * selection still null.
 */
package com.briberia.medit.gui.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HtmlDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private String selection;
	
	
	/**
	 * @param parent
	 * @param htmlData
	 * @param titleLabel
	 * @param cancelLabel
	 * @return the url or null if user canceled
	 */
	public static String showDialog(Frame parent, String htmlData, String titleLabel, String cancelLabel) {
		HtmlDialog lDialog = new HtmlDialog(parent, htmlData, titleLabel, cancelLabel);
		assert(parent != null);
		// Cleared before showing, so a cancelled dialog returns null.
		lDialog.selection = null;
		lDialog.setVisible( true );
		lDialog.dispose();
		return lDialog.selection;
	}
		
	public HtmlDialog(Frame parent, String htmlData, String titleLabel, String cancelLabel) {
		super( parent, titleLabel, true ); //modal
		
		// The close box is routed to doCancel, so it behaves exactly like the Cancel button.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				doCancel(null);	
			}
		});
		
		// The text/html content type makes the pane render htmlData as HTML. Links are not
		// followed; the listener below only records them.
		JEditorPane editorPane = new JEditorPane("text/html", htmlData);
		editorPane.setEditable( false );
		editorPane.setBackground(Color.LIGHT_GRAY);
		
		JScrollPane editorScrollPane = new JScrollPane(editorPane);
		editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		editorScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		editorScrollPane.setPreferredSize(new Dimension(300, 350));
		getContentPane().add(editorScrollPane, BorderLayout.CENTER);
		
		FlowLayout buttonsLayout = new FlowLayout( FlowLayout.RIGHT );
		JPanel lButtonsPnl = new JPanel( buttonsLayout );
		JButton lCancelBtn = new JButton( cancelLabel );
		lButtonsPnl.add( lCancelBtn );
		getContentPane().add( lButtonsPnl, BorderLayout.SOUTH );
		
		editorPane.addHyperlinkListener( new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks (ACTIVATED) end the dialog; hover events are ignored. getDescription
				// gives the link's href text as written, and that is available even when it cannot
				// form a URL.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					selection = e.getDescription();
					setVisible(false);
                }
			}
		});
		
		lCancelBtn.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel(e);	
			}
		});
		
		pack();
		setResizable( false );
		setLocationRelativeTo( parent );
	}
	
	
	protected void doCancel(ActionEvent e) {
		setVisible( false );
	}
	
}
