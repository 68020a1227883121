/*
 * Factory that turns any router name into a JMXRouterLocator. Because that locator's constructor
 * starts it, the search begins as soon as it is created. The one-argument form passes retry as
 * true, so the locator keeps retrying until stopped.
 */
package com.briberia.adapters.agent.router.locator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RouterLocatorFactory for locating RouterAgents. The creation method always
 * returns a JMX based RouterLocator.
 */
public class RuntimeRouterLocatorFactory implements RouterLocatorFactory
{
  private static final Log log = LogFactory.getLog(RuntimeRouterLocatorFactory.class);

  public static final String JMX = "agent.900[05]";
  public static final String JINI = "agent.router_jini";

  /**
   * @see com.briberia.adapters.agent.router.locator.RouterLocatorFactory#createRouterLocator(java.lang.String)
   */
  public RouterLocator createRouterLocator(String routerName)
  {
	  return createRouterLocator(routerName, true);
  }
  
  /**
   * @see com.briberia.adapters.agent.router.locator.RouterLocatorFactory#createRouterLocator(String, boolean)
   */
  public RouterLocator createRouterLocator(String routerName, boolean retry)
  {
    RouterLocator routerLocator = null;
    // The guard avoids building the message string when debug logging is off.
    if (log.isDebugEnabled())
      log.debug("Creating router locator for '" + routerName + "'");

    // The returned locator is already searching, so callers register listeners after the search
    // has begun.
    routerLocator = new JMXRouterLocator(routerName, retry);

    return routerLocator;
  }
}
