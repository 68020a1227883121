/*
 * Provides one shared filter, created lazily by getInstance, that includes every collection and
 * every resource, so filtering through it excludes nothing.
 */
package com.briberia.store.hibernatedb.util;

import com.briberia.store.DatabaseFilter;

public class HibernateDefaultFilter implements DatabaseFilter
{
  private static HibernateDefaultFilter instance = null;

  private HibernateDefaultFilter()
  {
  }

  public boolean isCollectionIncluded(String collection)
  {
    return true;
  }

  public boolean isResourceIncluded(String collection, String resourceUUID)
  {
    return true;
  }

  public static HibernateDefaultFilter getInstance()
  {
    if (instance == null)
    {
      instance = new HibernateDefaultFilter();
    }
    return instance;
  }
}
