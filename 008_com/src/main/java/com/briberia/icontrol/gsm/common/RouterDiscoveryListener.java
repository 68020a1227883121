/*
 * Told when discovery adds or removes a router, or reports one failing.
 */
package com.briberia.icontrol.gsm.common;

public interface RouterDiscoveryListener
{
  void routerAdded(RouterInterface router);

  void routerRemoved(RouterInterface router);

  void routerError(RouterInterface router);
}
