/*
 * Carries a router's message about one crosspoint: the level, destination and source numbers, a
 * status flag and free text, all fixed at construction. LogicalRouterImpl.textMessage passes it
 * unchanged to the text listeners and then to the router listeners.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.RouterStatusFlags;

/**
 * A message from the router about a crosspoint. Type 2: the take failed, with the reason in the status flag.
 */
public class TextMessageCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  /**
   * Named level here where other commands use levelId; its getter is getLevel.
   */
  private final int level;
  private final int dest;
  private final int source;
  private final RouterStatusFlags statusFlag;
  private final String textMessage;

  public TextMessageCommand(int type, int level, int dest, int source, RouterStatusFlags statusFlag, String textMessage)
  {
    this.type = type;
    this.level = level;
    this.dest = dest;
    this.source = source;
    this.statusFlag = statusFlag;
    this.textMessage = textMessage;
  }

  public int getType()
  {
    return type;
  }

  public int getLevel()
  {
    return level;
  }

  public int getDest()
  {
    return dest;
  }

  public int getSource()
  {
    return source;
  }

  public RouterStatusFlags getStatusFlag()
  {
    return statusFlag;
  }

  public String getTextMessage()
  {
    return textMessage;
  }

  @Override
  public String toString()
  {
    return "TextMessageCommand[" + type + "," + level + "," + dest + "," + source + "," + statusFlag + "," + textMessage + "]";
  }
}
