package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import java.util.Collection;

/**
 * Told of source label changes, one at a time or in batches.
 */
public interface SourceLabelListener
{
  void handleSourceLabel(SourceLabelCommand command);
  void handleSourceLabel(Collection<SourceLabelCommand> commands);
}
