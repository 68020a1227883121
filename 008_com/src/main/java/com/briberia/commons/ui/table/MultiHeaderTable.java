package com.briberia.commons.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table with a row header (a label and icon a row, from a {@link TableRowHeaderModel}) and a text
 * in the upper left corner, both shown when the table sits in a JScrollPane.
 */
public class MultiHeaderTable extends JTable
{
    private static final long serialVersionUID = 1L;

    /** space added to the widest cell when a column is sized to its content */
    private static final int COLUMN_MARGIN = 8;

    private final JTable rowHeader;

    private final JLabel upperLeftCorner = new JLabel();

    /**
     * @param aModel the model of the cells
     * @param aRowHeaderModel the model of the row headers; its rows follow the cell model's
     */
    public MultiHeaderTable(final TableModel aModel, final TableRowHeaderModel aRowHeaderModel)
    {
        super(aModel);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        final AbstractTableModel rowHeaderTableModel = new AbstractTableModel()
        {
            private static final long serialVersionUID = 1L;

            public int getRowCount()
            {
                return getModel().getRowCount();
            }

            public int getColumnCount()
            {
                return 1;
            }

            public Object getValueAt(final int rowIndex, final int columnIndex)
            {
                return aRowHeaderModel.getRowLabel(rowIndex);
            }

            @Override
            public boolean isCellEditable(final int rowIndex, final int columnIndex)
            {
                return aRowHeaderModel.isRowLabelEditable();
            }

            @Override
            public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex)
            {
                aRowHeaderModel.setRowLabel(rowIndex, String.valueOf(aValue));
            }
        };
        aModel.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(final TableModelEvent e)
            {
                rowHeaderTableModel.fireTableDataChanged();
            }
        });
        this.rowHeader = new JTable(rowHeaderTableModel);
        this.rowHeader.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                    final boolean hasFocus, final int row, final int column)
            {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                setIcon(aRowHeaderModel.getRowIcon(row));
                return this;
            }
        });
        this.rowHeader.setSelectionModel(getSelectionModel());
        this.rowHeader.setRowHeight(getRowHeight());
        this.rowHeader.setFocusable(false);
    }

    /**
     * @param aText the text of the upper left corner, above the row headers
     */
    public void setUpperLeftCornerText(final String aText)
    {
        this.upperLeftCorner.setText(aText);
        resizeRowHeader();
    }

    /** Lets single cells and blocks of cells be selected, rather than whole rows. */
    public void setCellSelectionMode()
    {
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setCellSelectionEnabled(true);
    }

    /** Sizes every column, and the row headers, to their content. */
    public void autoResizeColumns()
    {
        for (int column = 0; column < getColumnCount(); column++)
            autoResizeColumn(column);
        resizeRowHeader();
    }

    /**
     * Sizes a column to its header and its widest cell.
     *
     * @param aColumn the view index of the column
     */
    public void autoResizeColumn(final int aColumn)
    {
        final TableColumn column = getColumnModel().getColumn(aColumn);
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        if (headerRenderer == null)
            headerRenderer = getTableHeader().getDefaultRenderer();
        int width = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, aColumn)
                .getPreferredSize().width;
        for (int row = 0; row < getRowCount(); row++)
        {
            final Component cell = prepareRenderer(getCellRenderer(row, aColumn), row, aColumn);
            width = Math.max(width, cell.getPreferredSize().width);
        }
        column.setPreferredWidth(width + COLUMN_MARGIN);
    }

    @Override
    public void setRowHeight(final int aRowHeight)
    {
        super.setRowHeight(aRowHeight);
        if (this.rowHeader != null)
            this.rowHeader.setRowHeight(aRowHeight);
    }

    @Override
    protected void configureEnclosingScrollPane()
    {
        super.configureEnclosingScrollPane();
        if (getParent() != null && getParent().getParent() instanceof JScrollPane)
        {
            final JScrollPane scrollPane = (JScrollPane) getParent().getParent();
            scrollPane.setRowHeaderView(this.rowHeader);
            scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, this.upperLeftCorner);
            resizeRowHeader();
        }
    }

    private void resizeRowHeader()
    {
        int width = this.upperLeftCorner.getPreferredSize().width;
        for (int row = 0; row < this.rowHeader.getRowCount(); row++)
        {
            final Component cell = this.rowHeader.prepareRenderer(this.rowHeader.getCellRenderer(row, 0), row, 0);
            width = Math.max(width, cell.getPreferredSize().width);
        }
        this.rowHeader.setPreferredScrollableViewportSize(new java.awt.Dimension(width + COLUMN_MARGIN,
                this.rowHeader.getPreferredScrollableViewportSize().height));
    }
}
