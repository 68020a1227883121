package com.briberia.commons.ui.table;

/**
 * Listen modification objects.
 * 
 */
public interface RowHeaderUpdateListener {

  /**
   * Method to trigger when the Object to which listens a {@link RowHeaderModel} change.
   */
  public void rowHeaderModified(int modifiedUpdater);

}
