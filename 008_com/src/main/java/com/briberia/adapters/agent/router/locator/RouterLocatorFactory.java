package com.briberia.adapters.agent.router.locator;

/**
 * Creates the locators that find a logical router by name.
 */
public interface RouterLocatorFactory
{
  RouterLocator createRouterLocator(String routerName);

  RouterLocator createRouterLocator(String routerName, boolean retry);
}
