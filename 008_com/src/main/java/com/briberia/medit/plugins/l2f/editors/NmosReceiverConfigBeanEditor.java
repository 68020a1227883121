/*
 * Shows an Edit button that opens the join/leave configuration dialog for the NMOS receiver bean
 * given to setValue. The click works only while DAOGateway reports a remote connection and
 * otherwise shows a message over the main window. Opening the dialog loads each
 * JoinLeaveConfigBean whose receiver UUID equals the bean's UUID, adds one new bean when none
 * exist, and shows the pane with a title built from the device index, disposing the dialog once
 * setVisible returns.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.briberia.medit.MEdit;
import com.briberia.medit.dialog.NmosDeviceJoinLeavePane;
import com.briberia.medit.persistence.dao.DAOGateway;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.configbean.JoinLeaveConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NmosReceiverConfigBean;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Editor that opens the join/leave configuration of an NMOS receiver.
 */

public class NmosReceiverConfigBeanEditor extends AbstractPropertyEditor
{
	private static Logger logger = Logger.getLogger (NmosReceiverConfigBeanEditor.class);

	private JButton editButton;
	/**
	 * Receiver last passed to setValue; values of other types leave it unchanged.
	 */
	private NmosReceiverConfigBean configBean;

	public NmosReceiverConfigBeanEditor ()
	{
		JPanel panel = new JPanel ();
		panel.setLayout (new BoxLayout (panel, BoxLayout.X_AXIS));
		editor = panel;

		String edit = "Edit";
		editButton = new JButton (edit);
		editButton.addMouseListener (new MouseAdapter ()
			{
				// Only a mouse release opens the dialog; keyboard activation of the button fires
				// an action event, which nothing here listens to.
				public void mouseReleased(MouseEvent e){
					if(DAOGateway.isRemotelyConnected()) {
						openNmosDeviceJoinLeavePane (configBean);	
					} else {
						JOptionPane.showMessageDialog((Window) MEdit.editor.getSettings().getObject(MEdit.KEY_MAINWINDOW), 
				           		"You need to be online to edit a virtual input");
					}
				}
			});

		panel.add (editButton);
	} // constructor

	private void openNmosDeviceJoinLeavePane (NmosReceiverConfigBean configBean)
	{
		String kipAddress = DAOGateway.getRemoteKxIp ();
		List<JoinLeaveConfigBean> joinLeaveBeans = getJoinLeaveBeansForReceiver (configBean.getUUID ());

		// The pane always gets at least one bean, so a receiver with no stored join/leave entries
		// starts from a new one.
		if (joinLeaveBeans.isEmpty ())
			joinLeaveBeans.add (new JoinLeaveConfigBean ());

		// A device index of 3 gives the title 'Virtual Input 3 configuration'.
		String deviceId = Integer.toString (configBean.getDeviceIndex ());
		String paneTitle = "Virtual Input " + deviceId + " configuration";

		Window parentComponent = (Window) MEdit.editor.getSettings ().getObject (MEdit.KEY_MAINWINDOW);

		NmosDeviceJoinLeavePane nmosDeviceJoinLeavePane = new NmosDeviceJoinLeavePane (kipAddress, joinLeaveBeans, deviceId);
		JDialog dialog = nmosDeviceJoinLeavePane.createDialog (parentComponent, paneTitle);
		dialog.setVisible (true);
		dialog.dispose ();
	} // openNmosDeviceJoinLeavePane

	private List<JoinLeaveConfigBean> getJoinLeaveBeansForReceiver (final String nmosBeanUUID)
	{
		BeanDAO<JoinLeaveConfigBean> dao = DAOManager.getFactory ().getBeanDAO (BeanClassEnum.JOIN_LEAVE_CONFIG_BEAN);

		List<JoinLeaveConfigBean> joinLeaveBeans = dao.getBeans (new BeanMatcher()
			{
				public boolean accept (Bean bean)
				{
					JoinLeaveConfigBean joinLeaveBean = (JoinLeaveConfigBean)bean;
					return joinLeaveBean.getNmosReceiverBeanUUID ().equals (nmosBeanUUID);
				}
			});

		// A null result from the DAO becomes an empty ArrayList, so the caller can add to it.
		return joinLeaveBeans != null ? joinLeaveBeans :
			new ArrayList<JoinLeaveConfigBean> ();
	} // getJoinLeaveBeansForReceiver

	@Override
	public void setValue (Object value)
	{
		if (value instanceof NmosReceiverConfigBean)
			configBean = (NmosReceiverConfigBean)value;
	} // setValue
}
