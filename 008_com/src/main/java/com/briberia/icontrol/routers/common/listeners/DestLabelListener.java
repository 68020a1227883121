package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import java.util.Collection;

/**
 * Told of destination label changes, one at a time or in batches.
 */
public interface DestLabelListener
{
  void handleDestLabel(DestLabelCommand command);
  void handleDestLabel(Collection<DestLabelCommand> commands);
}
