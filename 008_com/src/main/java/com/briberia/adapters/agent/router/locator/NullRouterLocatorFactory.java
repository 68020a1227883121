/*
 * Factory whose two creation methods ignore the router name and retry flag. Each returns a new
 * NullRouterLocator, which adds nothing to RouterLocator.
 */
package com.briberia.adapters.agent.router.locator;

public class NullRouterLocatorFactory implements RouterLocatorFactory
{
  /**
   * Constructor for NullRouterLocatorFactory.
   */
  public NullRouterLocatorFactory()
  {
    super();
  }

  /**
   * @see com.briberia.adapters.agent.router.locator.RouterLocatorFactory#createRouterLocator(java.lang.String)
   */
  public RouterLocator createRouterLocator(String routerName)
  {
    // A fresh instance is returned on every call, never a shared one.
    return new NullRouterLocator();
  }

  /**
   * @see com.briberia.adapters.agent.router.locator.RouterLocatorFactory#createRouterLocator(String, boolean)
   */
  public RouterLocator createRouterLocator(String routerName, boolean retry)
  {
    return new NullRouterLocator();
  }
}
