/*
 * Combines the six narrower listener interfaces with one handler for each remaining command class,
 * so a single object can receive every kind of change. In LogicalRouterImpl, whenever a change
 * also goes to a narrower listener, the router listeners are told after it.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestMapCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.GroupCatCommand;
import com.briberia.icontrol.routers.common.commands.LevelLabelCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.MonitorCommand;
import com.briberia.icontrol.routers.common.commands.RouterViewCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCatCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCommand;
import com.briberia.icontrol.routers.common.commands.SourceMapCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCatCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;

/**
 * Told of every change of a logical router.
 */
public interface LogicalRouterListener extends CrosspointListener, SourceLabelListener, DestLabelListener, SourceAliasListener, DestAliasListener, TextMessageCommandListener
{
  /**
   * LogicalRouterImpl calls this only on a real change; enabling a level that is already enabled
   * fires nothing.
   */
  void handleLevelState(LevelStateCommand command);
  void handleLevelLabel(LevelLabelCommand command);
  void handleDestGroup(DestGroupCommand command);
  void handleExclusion(ExclusionCommand command);
  void handleGroupCat(GroupCatCommand command);
  /**
   * Receives type 0 with the owner in lockMessage when destinations are locked, and type 1 with a
   * null message when they are unlocked.
   */
  void handleLock(LockCommand command);
  /**
   * Receives type 0 when a monitor is added, type 1 when it is removed, and type 2 when its lock
   * or followed destination changes.
   */
  void handleMonitor(MonitorCommand command);
  void handleSalvoCat(SalvoCatCommand command);
  void handleSalvo(SalvoCommand command);
  void handleDestMap(DestMapCommand command);
  void handleSourceMap(SourceMapCommand command);
  void handleRouterView(RouterViewCommand command);
  void handleSrcGroup(SrcGroupCommand command);
  void handleSrcGroupCat(SrcGroupCatCommand command);
}
