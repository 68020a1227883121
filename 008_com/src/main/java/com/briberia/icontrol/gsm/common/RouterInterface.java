package com.briberia.icontrol.gsm.common;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;

import java.net.InetAddress;
import java.net.URI;

/**
 * A router as the alarm server sees it: its size, levels and crosspoint statuses
 * (statuses[level index][output] = input).
 */
public interface RouterInterface
{
  int levelIDToIndex(int levelId);

  int getLevelID(int levelIndex);

  RoutingSwitcherInterface getProxy();

  InetAddress getInetAddress();

  int getNumInputs();

  int getNumOutputs();

  int getOutputs();

  int getNumLevels();

  String getLongId();

  String getRouterName();

  URI getRouterURI();

  String getBaseURI();

  String getLevelName(int levelID);

  int[][] getRouterStatuses();

  String routerType();
}
