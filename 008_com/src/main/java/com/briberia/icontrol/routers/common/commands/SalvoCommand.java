/*
 * Holds a type code, the category name and the salvo object itself. The category travels
 * separately because salvos are stored and found by category first, then by name.
 * LogicalRouterImpl fires type 2 only after every take and lock of the salvo has succeeded.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.Salvo;

/**
 * A salvo was added (0), removed (1) or taken (2).
 */
public class SalvoCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final String category;
  private final Salvo salvo;

  public SalvoCommand(int type, String category, Salvo salvo)
  {
    this.type = type;
    this.category = category;
    this.salvo = salvo;
  }

  public int getType()
  {
    return type;
  }

  public String getCategory()
  {
    return category;
  }

  public Salvo getSalvo()
  {
    return salvo;
  }

  @Override
  public String toString()
  {
    return "SalvoCommand[" + type + "," + category + "," + salvo + "]";
  }
}
