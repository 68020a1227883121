package com.briberia.commons.ui.table;

import javax.swing.Icon;

/**
 * Model of the row header cells of a {@link MultiHeaderTable}: one label (and icon) per row of
 * the table.
 */
public interface TableRowHeaderModel
{
    /**
     * @param rowIndex index of the row
     * @return the label of the row
     */
    String getRowLabel(int rowIndex);

    /**
     * @param rowIndex index of the row
     * @return the icon shown before the label, or null
     */
    Icon getRowIcon(int rowIndex);

    /**
     * @return true when the user may edit the row labels
     */
    boolean isRowLabelEditable();

    /**
     * @param rowIndex index of the row
     * @param label the label the user entered
     */
    void setRowLabel(int rowIndex, String label);
}
