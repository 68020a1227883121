/*
 * Contract for queuing router commands and handing them over as one batched command.
 */
package com.briberia.adapters.agent.router;

import com.briberia.icontrol.routers.common.commands.RouterCommand;

public interface RouterCommands
{
	public void addCommand(RouterCommand cmd);
	public RouterCommand getCommandToSendToClient();
}
