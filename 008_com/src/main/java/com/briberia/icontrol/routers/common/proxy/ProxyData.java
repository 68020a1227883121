/*
 * Plain serializable holder of a logical router's state, with public mutable fields and no checks.
 * Readers pair each per-level array with m_levelIds by index, so whoever fills it must keep those
 * arrays the same length and order. Every value put in the raw collections and maps must itself be
 * serializable for the snapshot to be sent.
 */
package com.briberia.icontrol.routers.common.proxy;

import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.RouterView;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * A snapshot of a logical router's state, sent to a client proxy when it connects. Per-level
 * arrays are ordered like m_levelIds.
 */
public class ProxyData implements Serializable
{
  private static final long serialVersionUID = 1L;

  public int m_routerId;
  public String m_routerName;
  public int m_nbSources;
  public int m_nbDestinations;
  public int[] m_levelIds;
  public String[] m_levelLabels;
  public int[][] m_status;
  public boolean[] m_levelsState;
  public Collection m_locks;
  public Collection m_exclusions;
  public Collection m_monitors;
  public Map<String, Category> m_salvoCategories;
  public Map<String, Category> m_dstGroupCategories;
  public Map<String, Category> m_srcGroupCategories;
  public String[][] m_sourceLabels;
  public String[][] m_destLabels;
  public Map<String, RouterView> m_routerViews;
  public String[][][] m_destAliasLabels;
  public String[][][] m_sourceAliasLabels;
}
