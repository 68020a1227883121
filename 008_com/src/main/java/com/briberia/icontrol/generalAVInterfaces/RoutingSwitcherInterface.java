package com.briberia.icontrol.generalAVInterfaces;

/**
 * A routing switcher: levels of sources routed to destinations. Label arrays are indexed
 * [level][port]; crosspoint statuses [level index][destination] = source.
 */
public interface RoutingSwitcherInterface
{
  int getNumberOfSources();

  int getNumberOfDestinations();

  int[] getLevelIds();

  String[] getLevelLabels();

  String[][] getSourceLabels();

  String[][] getDestLabels();

  /** Same as getDestLabels. */
  String[][] getDestinationLabels();

  int[][] getAllCrossPointsStatus();

  /** One row {sources, destinations} per matrix. */
  int[][] getMatrixLayout();

  String[] getDestAliases(int levelId, int dest);

  String[] getSrcAliases(int levelId, int source);
}
