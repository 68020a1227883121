package com.briberia.icontrol.routers.common.commands;

/**
 * A crosspoint: source routed to dest on a level. Type 0: status (the crosspoint is set), 1: take request.
 */
public interface CrosspointCommand extends RouterCommand
{
  int getSource();
  int getDest();
  int getLevel();
}
