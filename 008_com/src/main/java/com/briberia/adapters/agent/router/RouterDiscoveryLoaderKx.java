/*
 * Hands out a RouterDiscoveryKx held in a static field; the first call creates it, and later calls
 * from any loader instance return that same object.
 */
package com.briberia.adapters.agent.router;

import com.briberia.icontrol.gsm.common.RouterDicoveryLoaderInterface;
import com.briberia.icontrol.gsm.common.RouterDiscoveryInterface;

public class RouterDiscoveryLoaderKx implements RouterDicoveryLoaderInterface
{
	private static RouterDiscoveryKx routerDiscovery = null;
	
	public RouterDiscoveryInterface getRouterDiscovery()
	{
		if (routerDiscovery == null)
			routerDiscovery = new RouterDiscoveryKx();
		return routerDiscovery;
	}
	
}
