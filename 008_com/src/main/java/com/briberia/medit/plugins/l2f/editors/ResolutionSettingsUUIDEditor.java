/*
 * Offers two paths over the resolution beans read from the DAO. updateChoices rebuilds the combo
 * choices as UUID and friendly-name pairs and puts back the UUID that was chosen before.
 * launchSpecializedEditor loads its own fresh list, shows it as an editable table in a Save/Close
 * dialog, and on Save writes only the rows marked as changed. A failed read is logged and treated
 * as an empty list.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.medit.gui.utilities.XEditDialogs;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.l2fprod.common.propertysheet.Property;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Chooses a head's resolution (the value is the UUID of a resolution settings bean, shown by its
 * name), and edits the resolutions of the database: their names, active sizes and frequencies.
 */
public class ResolutionSettingsUUIDEditor extends MEditComboBoxPropertyEditor implements DynamicEditorInterface {

    private static final Logger logger = Logger.getLogger(ResolutionSettingsUUIDEditor.class);

    private static final String[] COLUMNS = { "Name", "Width", "Height", "Frequency (Hz)" };

    public void updateChoices(Property selected) {
        // The current UUID is read before the choices are replaced and set again afterwards, so
        // the earlier choice is put back onto the rebuilt list.
        Object current = getValue();
        List<Value> values = new ArrayList<Value>();
        for (ResolutionSettingsBean resolution : readResolutions()) {
            values.add(new Value(resolution.getUUID(), resolution.getFriendlyName()));
        }
        setAvailableValues(values.toArray());
        setValue(current);
    }

    private static List<ResolutionSettingsBean> readResolutions() {
        try {
            // Any exception, including one from getting the factory, falls through to the empty
            // list, which leaves the combo box with no choices.
            return DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION).getAllBeans();
        } catch (Exception e) {
            logger.error("cannot read the resolutions", e);
            return new ArrayList<ResolutionSettingsBean>();
        }
    }

    /** Shows the resolutions in a table; the changed ones are saved when the dialog is closed with Save. */
    public void launchSpecializedEditor(Component relativeTo) {
        final List<ResolutionSettingsBean> resolutions = readResolutions();
        // One flag per bean, matched by row index; setValueAt raises it and the save loop reads
        // it.
        final boolean[] changed = new boolean[resolutions.size()];
        JTable table = new JTable(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            public int getRowCount() {
                return resolutions.size();
            }

            public int getColumnCount() {
                return COLUMNS.length;
            }

            @Override
            public String getColumnName(int column) {
                return COLUMNS[column];
            }

            @Override
            public Class<?> getColumnClass(int column) {
                // Declaring Integer for the three numeric columns lets JTable hand setValueAt
                // Integer objects, so the casts there hold.
                return column == 0 ? String.class : Integer.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return true;
            }

            public Object getValueAt(int row, int column) {
                ResolutionSettingsBean r = resolutions.get(row);
                switch (column) {
                case 0:
                    return r.getFriendlyName();
                case 1:
                    return Integer.valueOf(r.getHorizontalActive());
                case 2:
                    return Integer.valueOf(r.getVerticalActive());
                default:
                    // The default branch serves the last column, the frequency.
                    return Integer.valueOf(r.getFrequency());
                }
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                ResolutionSettingsBean r = resolutions.get(row);
                if (column == 0) {
                    r.setFriendlyName((String) value);
                } else if (column == 1) {
                    // shortValue narrows the typed number, so 70000 is stored as 4464 (70000 −
                    // 65536).
                    r.setHorizontalActive(((Integer) value).shortValue());
                } else if (column == 2) {
                    r.setVerticalActive(((Integer) value).shortValue());
                } else {
                    r.setFrequency(((Integer) value).shortValue());
                }
                // A row is marked changed even when the new value equals the old one, so it is
                // still written on Save.
                changed[row] = true;
            }
        });
        Object[] options = { "Save", "Close" };
        // Close (options[1]) is the default choice; only an answer of 0, the Save button, leads to
        // writing.
        int answer = XEditDialogs.showOptionDialog(relativeTo, new JScrollPane(table), "Resolutions",
                JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[1], true);
        if (answer == 0) {
            // A cell still being typed in is committed through setValueAt first; otherwise its
            // edit would be neither flagged nor saved.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            for (int i = 0; i < changed.length; i++) {
                if (changed[i]) {
                    try {
                        // Each changed bean is written on its own, and a failure shows its message
                        // and goes on to the next row.
                        DAOUtils.writeBean(resolutions.get(i));
                    } catch (PersisterException e) {
                        JOptionPane.showMessageDialog(relativeTo, DAOUtils.getDetailedMessageFromException(e));
                    }
                }
            }
        }
    }
}
