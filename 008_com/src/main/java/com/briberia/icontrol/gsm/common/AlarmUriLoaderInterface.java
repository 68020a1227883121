package com.briberia.icontrol.gsm.common;

/**
 * Named by class in the alarm server's settings; gives the router alarm URI factory to use.
 */
public interface AlarmUriLoaderInterface
{
  AlarmUriInterface getUriFactory();
}
