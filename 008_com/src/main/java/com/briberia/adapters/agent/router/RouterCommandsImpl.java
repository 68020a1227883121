/*
 * Batches router commands in a GroupCommand. addCommand appends under a private lock, and
 * getCommandToSendToClient swaps in a new group under the same lock and returns the old one, so
 * each added command is handed out by one call only.
 */
package com.briberia.adapters.agent.router;

import com.briberia.icontrol.routers.common.commands.GroupCommand;
import com.briberia.icontrol.routers.common.commands.GroupCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;

import org.apache.log4j.Logger;

public class RouterCommandsImpl implements RouterCommands
{

	private static final Logger log = Logger.getLogger(RouterCommandsImpl.class);
	  
	private GroupCommand grpCommand = new GroupCommandImpl();
	  
	private final Object lockSourceObject = new Object();
	
	public RouterCommandsImpl()
	{
	}
	
	
	@Override
	public void addCommand(RouterCommand cmd)
	{
		synchronized (lockSourceObject)
		{
			if (log.isDebugEnabled()) log.debug("addCommand - cmd: " + cmd);
			grpCommand.addCommand(cmd);
		}
	}
	
	public RouterCommand getCommandToSendToClient()
	{
		GroupCommand grpCommandCopy;
		if (log.isDebugEnabled()) log.debug("getCommandsToSendToClient - ");
		synchronized (lockSourceObject)
		{
			// Because the group is swapped rather than copied, later addCommand calls go to the
			// new group; the size is logged after the lock is released.
			grpCommandCopy = grpCommand;
			grpCommand = new GroupCommandImpl();			
		}
		if (log.isDebugEnabled()) log.debug("getCommandToSendToClient - size: " + grpCommandCopy.getCommands().length);
		return grpCommandCopy;
	}

}
