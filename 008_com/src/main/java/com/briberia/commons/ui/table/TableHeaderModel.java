package com.briberia.commons.ui.table;

/**
 * Model to populate the {@link MultiHeaderTable} header cells.
 *
 */
public interface TableHeaderModel {

  /**
   * Return the number of cell to display.
   * @return the number of cell to display.
   */
  public int getCellCount ();
  
  /**
   * Return the number of columns spanned by the cell of the specified index.
   * @param cellIndex Index of the cell.
   * @return the number of columns spanned by the cell of the specified index.
   */
  public int getColumnSpan (int cellIndex);
  
  /**
   * Return the label of the specified cell.
   * @param cellIndex index of the cell.
   * @return the label of the specified cell.
   */
  public String getCellLabel (int cellIndex);

  /**
   * Return the relative height ratio of the header. This height is computed on the basis of the height of the renderer component.
   * @return the relative height ratio of the header.
   */
  public double getHeightRatio ();
}
