package com.briberia.icontrol.gsm.common;

import com.briberia.icontrol.service.MirandaLongID;

/**
 * Finds the routers of the system and reports their crosspoint and label changes.
 */
public interface RouterDiscoveryInterface
{
  void addCrosspointListener(CrosspointListener listener);

  void removeCrosspointListener(CrosspointListener listener);

  void addLabelUpdateListener(LabelUpdateListener listener);

  void removeLabelUpdateListener(LabelUpdateListener listener);

  /** The listener is told at once of the routers already known. */
  void addListener(RouterDiscoveryListener listener);

  void removeListener(RouterDiscoveryListener listener);

  /** Visits the known routers until the visitor returns false. */
  void forEachRouter(Visitor visitor);

  RouterInterface getRouter(MirandaLongID longID);

  RouterInterface getRouter(String routerName);

  RouterInterface getRouter(int routerMatrixID);

  void dispose();
}
