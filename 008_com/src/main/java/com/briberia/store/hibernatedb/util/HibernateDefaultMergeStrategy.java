/*
 * Provides one shared merge strategy, created lazily by getInstance, whose begin, merge and
 * complete steps all do nothing, so a merge through it neither writes resources nor raises a
 * conflict or error.
 */
package com.briberia.store.hibernatedb.util;

import com.briberia.store.MergeConflict;
import com.briberia.store.MergeError;
import com.briberia.store.MergeStrategy;

public class HibernateDefaultMergeStrategy implements MergeStrategy
{
  private static HibernateDefaultMergeStrategy instance;

  private HibernateDefaultMergeStrategy()
  {
  }

  public void beginMerge() throws MergeConflict
  {
  }

  public void completeMerge() throws MergeConflict
  {
  }

  public void mergeResource(String collection, String resourceUID, String resourceContent) throws MergeConflict, MergeError
  {
  }

  public static HibernateDefaultMergeStrategy getInstance()
  {
    if (instance == null)
    {
      instance = new HibernateDefaultMergeStrategy();
    }
    return instance;
  }

}
