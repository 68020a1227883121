package com.briberia.icontrol.routers.common.client;

/**
 * Makes router clients of a class given by name, which has a public constructor
 * (String routerName, String serverLocation).
 */
public class RouterClientFactory
{
  private static final RouterClientFactory INSTANCE = new RouterClientFactory();

  public static RouterClientFactory getInstance()
  {
    return INSTANCE;
  }

  public RouterClient createRouterClient(String routerName, String serverLocation, String className)
  {
    try
    {
      return (RouterClient) Class.forName(className).getConstructor(String.class, String.class).newInstance(routerName, serverLocation);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException("Cannot create router client " + className, e);
    }
  }
}
