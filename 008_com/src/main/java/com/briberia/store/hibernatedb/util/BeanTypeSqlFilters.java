/*
 * Keeps SQL filter conditions grouped by bean type, with one list per type created on the first
 * add, and lets callers remove conditions or read a type's list back.
 */
package com.briberia.store.hibernatedb.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BeanTypeSqlFilters
{
  // HashMap : BEAN_TYPE (String) => List(SqlFilterCondition)
  private final Map<String, List<SqlFilterCondition>> sqlFilterConditions = new HashMap<String, List<SqlFilterCondition>>();

  /**
   * Empty types and null conditions are ignored; duplicates are kept, so the same condition can
   * appear twice.
   */
  public void addFilter(String beantype, SqlFilterCondition filterCondition)
  {
    if (StringUtils.isEmpty(beantype) || filterCondition == null)
    {
      return;
    }

    List<SqlFilterCondition> list = sqlFilterConditions.get(beantype);
    if (list == null)
    {
      list = new ArrayList<SqlFilterCondition>();
      sqlFilterConditions.put(beantype, list);
    }

    list.add(filterCondition);
  }

  public void removeFilter(String beantype, SqlFilterCondition filterCondition)
  {
    if (StringUtils.isEmpty(beantype) || filterCondition == null)
    {
      return;
    }

    List<SqlFilterCondition> list = sqlFilterConditions.get(beantype);
    if (list != null)
    {
      list.remove(filterCondition);
    }
  }

  /**
   * Returns the stored list itself, or null if nothing was ever added for that type.
   */
  public List<SqlFilterCondition> getFilters(String beantype)
  {
    return sqlFilterConditions.get(beantype);
  }

}
