/*
 * Stand-in for the l2fprod property sheet panel (com.l2fprod.common.propertysheet, in
 * l2fprod-common-sheet, which no registry here serves), on Swing: a two-column table of the
 * properties set, names and values, editable where the property is.
 */
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PropertySheetPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private Property[] properties = new Property[0];

    private final AbstractTableModel model = new AbstractTableModel() {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return properties.length;
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int row, int column) {
            Property p = properties[row];
            return column == 0 ? p.getDisplayName() : p.getValue();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1 && properties[row].isEditable();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            properties[row].setValue(value);
            fireTableCellUpdated(row, column);
        }
    };

    private final JTable table = new JTable(model);

    public PropertySheetPanel() {
        super(new BorderLayout());
        table.setTableHeader(null);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setProperties(Property[] properties) {
        this.properties = properties == null ? new Property[0] : properties.clone();
        model.fireTableDataChanged();
    }

    public Property[] getProperties() {
        return properties.clone();
    }

    public JTable getTable() {
        return table;
    }
}
