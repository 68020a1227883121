package com.briberia.icontrol.gsm.common;

/**
 * Named by class in the alarm server's settings; gives the router discovery to use.
 */
public interface RouterDicoveryLoaderInterface
{
  RouterDiscoveryInterface getRouterDiscovery();
}
