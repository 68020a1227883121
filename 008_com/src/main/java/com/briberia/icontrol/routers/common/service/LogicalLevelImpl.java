package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The state of one level of a logical router: crosspoints, labels, aliases, locks, exclusions
 * and free sources, and the system graph ports its sources and destinations stand for. When the
 * level is mapped onto a physical level, takes go to that physical router: logical source n is
 * physical source n, and a destination is the physical output it is mapped to.
 */
public class LogicalLevelImpl implements LogicalLevel
{
  private final int levelId;
  private String levelName;
  private final int[] destStatus;
  private final int[] freeSource;
  private final String[] sourceLabels;
  private final String[] destLabels;
  private final Map<Integer, TreeMap<Integer, String>> srcAliases = new HashMap<Integer, TreeMap<Integer, String>>();
  private final Map<Integer, TreeMap<Integer, String>> destAliases = new HashMap<Integer, TreeMap<Integer, String>>();
  private final String[] lockOwner;
  private final Calendar[] lockExpiry;
  final Map<Integer, Set<Integer>> exclusions = new TreeMap<Integer, Set<Integer>>();
  final Map<Integer, String> exclusionComments = new HashMap<Integer, String>();
  private Input[] lSourceMapping;
  private Output[] lDestMapping;
  private boolean enabled = true;
  private PhysicalRouterImpl physicalRouter;
  private PhysicalLevel physicalLevel;
  private int[] physicalDest;

  public LogicalLevelImpl(int levelId, String levelName, int numberOfSources, int numberOfDestinations)
  {
    this.levelId = levelId;
    this.levelName = levelName;
    destStatus = new int[numberOfDestinations];
    freeSource = new int[numberOfDestinations];
    Arrays.fill(destStatus, -1);
    Arrays.fill(freeSource, -1);
    sourceLabels = new String[numberOfSources];
    destLabels = new String[numberOfDestinations];
    lockOwner = new String[numberOfDestinations];
    lockExpiry = new Calendar[numberOfDestinations];
    lSourceMapping = new Input[numberOfSources];
    lDestMapping = new Output[numberOfDestinations];
  }

  public int getLevelId()
  {
    return levelId;
  }

  public String getLevelName()
  {
    return levelName;
  }

  void setLevelName(String levelName)
  {
    this.levelName = levelName;
  }

  public int getNumberOfSources()
  {
    return sourceLabels.length;
  }

  public int getNumberOfDestinations()
  {
    return destStatus.length;
  }

  public synchronized boolean isEnabled()
  {
    return enabled;
  }

  synchronized void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public synchronized int getDestStatus(int dest)
  {
    return destStatus[dest];
  }

  synchronized void setDestStatus(int source, int dest)
  {
    destStatus[dest] = source;
  }

  synchronized int[] getDestStatuses()
  {
    return destStatus.clone();
  }

  String[] getSourceLabels()
  {
    return sourceLabels;
  }

  String[] getDestLabels()
  {
    return destLabels;
  }

  int[] getFreeSources()
  {
    return freeSource;
  }

  /** The aliases of a port by alias ID (gaps are null), null when it has none. */
  synchronized String[] getAliases(boolean source, int port)
  {
    TreeMap<Integer, String> m = (source ? srcAliases : destAliases).get(port);
    if (m == null || m.isEmpty())
      return null;
    String[] result = new String[m.lastKey() + 1];
    for (Map.Entry<Integer, String> e : m.entrySet())
      result[e.getKey()] = e.getValue();
    return result;
  }

  synchronized void setAlias(boolean source, int port, int aliasId, String alias)
  {
    Map<Integer, TreeMap<Integer, String>> all = source ? srcAliases : destAliases;
    TreeMap<Integer, String> m = all.get(port);
    if (m == null)
      all.put(port, m = new TreeMap<Integer, String>());
    m.put(aliasId, alias);
  }

  /** The user holding the destination, null when free or the lock expired. */
  synchronized String getLockOwner(int dest)
  {
    if (lockOwner[dest] != null && lockExpiry[dest] != null && lockExpiry[dest].before(Calendar.getInstance()))
    {
      lockOwner[dest] = null;
      lockExpiry[dest] = null;
    }
    return lockOwner[dest];
  }

  synchronized void setLock(int dest, String owner, Calendar expiry)
  {
    lockOwner[dest] = owner;
    lockExpiry[dest] = owner == null ? null : expiry;
  }

  synchronized boolean isExcluded(int source, int dest)
  {
    Set<Integer> s = exclusions.get(dest);
    return s != null && s.contains(source);
  }

  synchronized void addExclusion(int source, int dest, String comment)
  {
    Set<Integer> s = exclusions.get(dest);
    if (s == null)
      exclusions.put(dest, s = new TreeSet<Integer>());
    s.add(source);
    exclusionComments.put(dest, comment);
  }

  synchronized boolean removeExclusion(int source, int dest)
  {
    Set<Integer> s = exclusions.get(dest);
    return s != null && s.remove(source);
  }

  /** The system graph port of each logical source. */
  public Input[] getLSourceMapping()
  {
    return lSourceMapping;
  }

  /** The system graph port of each logical destination. */
  public Output[] getLDestMapping()
  {
    return lDestMapping;
  }

  void setMappings(Input[] sources, Output[] dests)
  {
    lSourceMapping = sources;
    lDestMapping = dests;
  }

  /** The logical destination mapped to the output, -1 when none. */
  public int getPDestMapping(Output output)
  {
    for (int d = 0; d < lDestMapping.length; d++)
      if (lDestMapping[d] == output)
        return d;
    return -1;
  }

  /**
   * Maps the level onto a physical level; physicalDest[d] is the physical destination of
   * logical destination d.
   */
  void setPhysical(PhysicalRouterImpl router, PhysicalLevel level, int[] physicalDest)
  {
    physicalRouter = router;
    physicalLevel = level;
    this.physicalDest = physicalDest;
  }

  PhysicalRouterImpl getPhysicalRouter()
  {
    return physicalRouter;
  }

  PhysicalLevel getPhysicalLevel()
  {
    return physicalLevel;
  }

  int toPhysicalDest(int dest)
  {
    return physicalDest == null ? dest : physicalDest[dest];
  }

  /** The logical destinations showing the physical destination. */
  int[] toLogicalDests(int pdest)
  {
    if (physicalDest == null)
      return pdest >= 0 && pdest < destStatus.length ? new int[] { pdest } : new int[0];
    int n = 0;
    int[] r = new int[physicalDest.length];
    for (int d = 0; d < physicalDest.length; d++)
      if (physicalDest[d] == pdest)
        r[n++] = d;
    return Arrays.copyOf(r, n);
  }
}
