package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.TextMessageCommand;

/**
 * Told of the router's messages about crosspoints.
 */
public interface TextMessageCommandListener
{
  void handleTextMessageCommand(TextMessageCommand command);
}
