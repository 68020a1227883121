/*
 * The table model is filled from the federation bean, one row per frame name, each row ticked and
 * its address taken from the bean's name-to-address map. The OK handler walks the rows and builds
 * the result from the ticked ones in row order; Cancel sets it to null. Both buttons dispose the
 * dialog, so a caller of a modal instance reads getResult() once setVisible(true) returns.
 */
package com.briberia.medit.gui.component.federation;

import com.briberia.monako.data.bean.federation.FederationBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Chooses the frames of a cluster to work on, and the address each one has now: one row a
 * frame (selected, name, address); the address can be changed. The result maps each selected
 * frame's name to its address, or is null when the dialog was cancelled.
 */
public class FederationFrameSelectionDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final DefaultTableModel model;

    private Map<String, String> result = null;

    public FederationFrameSelectionDialog(Frame parent, String title, FederationBean federation, boolean modal) {
        super(parent, title, modal);
        // Column 0 is the tick box, column 1 the frame name, column 2 the address.
        model = new DefaultTableModel(new Object[] { "", "System", "IP address" }, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int column) {
                // Reporting Boolean for column 0 makes JTable draw and edit it as a check box.
                return column == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // The names are fixed; the tick and the address can be edited.
                return column != 1;
            }
        };
        List<String> names = federation.getFrameNames();
        Map<String, String> ips = federation.getFrameNamesToIpsMap();
        for (String name : names)
            model.addRow(new Object[] { Boolean.TRUE, name, ips.get(name) });
        final JTable table = new JTable(model);
        table.getColumnModel().getColumn(0).setMaxWidth(30);

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Commits an edit still in progress, e.g. an address being typed, so the values
                // read below match what is shown; otherwise the typed text would be lost.
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                // The linked map keeps the table's row order; a name listed twice keeps the later
                // row's address.
                Map<String, String> selected = new LinkedHashMap<String, String>();
                for (int row = 0; row < model.getRowCount(); row++) {
                    if (Boolean.TRUE.equals(model.getValueAt(row, 0)))
                        selected.put((String) model.getValueAt(row, 1), (String) model.getValueAt(row, 2));
                }
                result = selected;
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closing the window without a button also leaves the result null, its initial
                // value, as long as OK was never pressed.
                result = null;
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(420, 300);
        setLocationRelativeTo(parent);
    }

    /** Selected frame name to its address; null when cancelled. */
    public Map<String, String> getResult() {
        return result;
    }
}
