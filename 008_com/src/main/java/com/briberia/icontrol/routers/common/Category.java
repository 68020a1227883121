package com.briberia.icontrol.routers.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of salvos or groups, keyed by their names.
 */
public class Category implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String name;
  private final Map<String, Object> items = new LinkedHashMap<String, Object>();

  public Category(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public Map<String, Object> getItems()
  {
    return items;
  }
}
