/*
 * Marker interface giving KXConfigProxy the ConfigImportProxyInterface type with no extra methods.
 */
package com.briberia.adapters.agent.router;

import com.briberia.icontrol.routers.configurator.proxy.ConfigImportProxyInterface;

public interface KXConfigProxyJini extends ConfigImportProxyInterface {

}
