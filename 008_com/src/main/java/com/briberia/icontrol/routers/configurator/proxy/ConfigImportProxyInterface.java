package com.briberia.icontrol.routers.configurator.proxy;

/**
 * A configuration proxy that clients find through a lookup service (it travels to them).
 */
public interface ConfigImportProxyInterface extends ConfigProxyInterface
{
}
