/*
 * Builds one RouterLocatorFactory on the first call and returns that same instance on every later
 * call. Because the static method is synchronized, threads that call it together for the first
 * time still build only one factory.
 */
package com.briberia.adapters.agent.router.locator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hands out the router locator factory named by the system property
 * com.briberia.adapters.agent.router.locator.RouterLocatorFactoryClass, by default the runtime
 * (JMX) one.
 */
public class RouterLocatorManager
{
  private static final Log log = LogFactory.getLog(RouterLocatorManager.class);

  public static final String FACTORY_CLASS_PROPERTY = RouterLocatorManager.class.getPackage().getName() + ".RouterLocatorFactoryClass";

  private static RouterLocatorFactory factory = null;

  public static synchronized RouterLocatorFactory getRouterLocatorFactory()
  {
    if (factory == null)
    {
      String className = System.getProperty(FACTORY_CLASS_PROPERTY, RuntimeRouterLocatorFactory.class.getName());
      try
      {
        // Any failure falls back to the runtime factory, including a missing class, no no-arg
        // constructor, or a class that does not implement RouterLocatorFactory (the
        // ClassCastException). The fallback is stored too, so the property is not read again.
        factory = (RouterLocatorFactory) Class.forName(className).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
        log.error("Cannot create router locator factory " + className + ", using the runtime one", e);
        factory = new RuntimeRouterLocatorFactory();
      }
    }
    return factory;
  }
}
