/*
 * Receives destination alias changes either as one command or as a collection in a single call, so
 * implementers must handle both forms.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import java.util.Collection;

/**
 * Told of destination alias changes.
 */
public interface DestAliasListener
{
  void handleDestAlias(DestAliasCommand command);
  void handleDestAlias(Collection<DestAliasCommand> commands);
}
