/*
 * Receives source alias changes either as one command or as a collection in a single call, so
 * implementers must handle both forms.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import java.util.Collection;

/**
 * Told of source alias changes.
 */
public interface SourceAliasListener
{
  void handleSourceAlias(SourceAliasCommand command);
  void handleSourceAlias(Collection<SourceAliasCommand> commands);
}
