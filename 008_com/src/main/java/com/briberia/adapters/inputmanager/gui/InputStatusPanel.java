/*
 * Shows a live table of input statuses fetched from the frame's input manager over JMX, with a
 * status line for the connection state and the last update time. An InputManagerClient reports
 * when the bean is found or lost and sends change notifications. Each of these calls update or
 * clear, which fetch or drop the data and hand the new list to the Swing event thread with
 * invokeLater. The table model reads the shared inputs list on that thread.
 */
package com.briberia.adapters.inputmanager.gui;

import com.briberia.adapters.inputmanager.InputStatus;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.adapters.inputmanager.remote.InputManagerServerMBean;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.ui.table.MultiHeaderTable;
import com.briberia.commons.ui.table.TableRowHeaderModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InputStatusPanel extends JPanel {
	private static final Log log = LogFactory.getLog(InputStatusPanel.class);
	final String frameIp;
	boolean connected;
	MultiHeaderTable table;
	InputManagerTableModel tableModel;
	JLabel statusLabel = new JLabel();
	/**
	 * Replaced wholesale, never changed in place. It is null until the first update or clear runs,
	 * and the model's getters check for that.
	 */
	List<InputStatus> inputs;
	InputManagerClient inputManagerClient;
	
	/**
	 * Milliseconds of the last update. 0 means none yet, which hides the "Last update" text and
	 * triggers the one-time column resize.
	 */
	long timestamp;
	
	public InputStatusPanel(String frameIp) {
		this.frameIp = frameIp;
		tableModel = new InputManagerTableModel();
		table = new MultiHeaderTable(tableModel, tableModel);
		table.setUpperLeftCornerText("KX Input");
		JScrollPane scrollPane = new JScrollPane(table);
		this.setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(statusLabel, BorderLayout.SOUTH);
		
		updateStatusLabel();
		inputManagerClient = new InputManagerClient(frameIp);
		// Finding the bean marks the panel connected and loads data at once. Losing it empties the
		// table, so rows from the lost connection are not left on screen.
		inputManagerClient.registerMBeanConnectorListener(new MBeanConnectorListener<InputManagerServerMBean>() {
			public void mbeanLost() {
				log.info("Bean lost.");
				connected = false;
				clear();
				updateStatusLabel();
			}
			
			public void mbeanFound(InputManagerServerMBean mbean) {
				log.info("Bean found.");
				connected = true;
				update();
				updateStatusLabel();
			}
		});
		inputManagerClient.registerNotificationListener(new NotificationListener() {
			public void handleNotification(Notification notification, Object handback) {
				log.info("Bean updated.");
				update();
				updateStatusLabel();
			}
		});
		
		// Columns 6 and 7 (ready, card present) are normal when true, and column 8 (destination
		// conflict) when false. These indices must stay in step with getValueAt.
		table.getColumnModel().getColumn(6).setCellRenderer(new BooleanColorCellRenderer(true));
		table.getColumnModel().getColumn(7).setCellRenderer(new BooleanColorCellRenderer(true));
		table.getColumnModel().getColumn(8).setCellRenderer(new BooleanColorCellRenderer(false));
	}
	
	public void updateStatusLabel() {
		String color = connected ? "green" : "red";
		String connectionStatus = connected ? "Connected" : "Disconnected";
		// The text is built on the calling thread, and only the finished string is posted to the
		// event thread.
		String updateDate = SimpleDateFormat.getDateInstance().format(new Date(timestamp));
		String updateTime = SimpleDateFormat.getTimeInstance().format(new Date(timestamp));
		StringBuffer text = new StringBuffer();
		text.append("<html>");
		text.append(" System address: " + frameIp + " | ");
		text.append("Connection status: <font color='" + color + "'>" + connectionStatus + "</font>");
		if (timestamp != 0)
			text.append(" | Last update: " + updateDate + " " + updateTime + "");
		text.append("</html>");
		final String newText = text.toString();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusLabel.setText(newText);
			}
		});
	}
	
	public synchronized void update() {
		tableModel.update();
		// Only the first update resizes the columns to fit the data; later ones leave the widths
		// as they are.
		if (timestamp == 0)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					table.autoResizeColumns();
				}
			});
		timestamp = System.currentTimeMillis();
	}
	
	public synchronized void clear() {
		tableModel.clear();
	}
	
	/**
	 * Serves both the table cells and the row header. Each row is one InputStatus, and getRowLabel
	 * supplies its friendly name. getColumnCount, getValueAt and getColumnName must agree on the
	 * same nine columns.
	 */
	class InputManagerTableModel extends AbstractTableModel implements TableRowHeaderModel {
		public int getColumnCount() {
			return 9;
		}

		public int getRowCount() {
			if (inputs == null)
				return 0;
			return inputs.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (inputs == null)
				return "";
			if ((rowIndex < 0) || (rowIndex >= getRowCount()))
				return "";
			InputStatus input = inputs.get(rowIndex);
			switch (columnIndex) {
				case 0: return input.getLogicalRouterName();
				case 1: return input.getLogicalRouterLevelId();
				case 2: return input.getLogicalRouterDestinationIdString();
				case 3: return input.getActualLogicalRouterSourceIdString();
				case 4: return input.getAssignedLogicalRouterSourceIdString();
				case 5: return input.isCrosspointConfirmed();
				case 6: return input.isRouterLevelReady();
				case 7: return input.isCardPresent();
				case 8: return input.isCrosspointFightDetected();
				default: return "?";
			}
		}
		
		public String getColumnName(int column) {
			switch (column) {
				case 0: return " RT Name";
				case 1: return " RT Level";
				case 2: return " RT Dest";
				case 3: return " RT Src";
				case 4: return " Tie Line Status";
				case 5: return " CP Confirmed";
				case 6: return " RT Ready";
				case 7: return " KXI Card Present";
				case 8: return " RT Dest Conflict";
				default: return Integer.toString(column);
			}
		}

		public void clear() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Uses an empty list rather than null, so the table shows no rows after the
					// connection is lost.
					inputs = new ArrayList<InputStatus>();
					fireTableDataChanged();
				}
			});
		}
		
		public void update() {
			// The remote fetch runs on the calling thread, not the event thread. Only the
			// assignment and the refresh are posted to the event thread.
			final List<InputStatus> newList = inputManagerClient.viewInputStatuses();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					inputs = newList;
					fireTableDataChanged();
				}
			});
		}

		public String getRowLabel(int rowIndex) {
			if (inputs == null)
				return "";
			if ((rowIndex < 0) || (rowIndex >= getRowCount()))
				return "";
			InputStatus input = inputs.get(rowIndex);
			return input.getInputFriendlyName();
		}

		public Icon getRowIcon(int rowIndex) {
			return null;
		}

		public boolean isRowLabelEditable() {
			return false;
		}

		public void setRowLabel(int rowIndex, String label) {
		}
	}
	
	/**
     * Renders boolean statuses in green when they match the normal state, red otherwise.
     */
    class BooleanColorCellRenderer extends DefaultTableCellRenderer {
    	private final Boolean normalState;
    	
    	public BooleanColorCellRenderer(Boolean normalState) {
    		this.normalState = normalState;
    	}
        /**
         * The default renderer sets the text and background first, and then only the foreground is
         * changed: dark green when the value is the normal state, red otherwise.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Color color = Color.BLACK;
            
            if (value == null)
            	color = Color.BLACK;
            if (value == normalState)
            	color = Color.GREEN.darker().darker();
            if (value != normalState)
            	color = Color.RED;
            
            this.setForeground(color);
            return this;
        }
    }
}
