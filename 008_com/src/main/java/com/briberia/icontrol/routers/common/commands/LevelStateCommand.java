package com.briberia.icontrol.routers.common.commands;

/**
 * A level became enabled (type 0) or disabled (type 1).
 */
public interface LevelStateCommand extends RouterCommand
{
  int getLevelId();
}
