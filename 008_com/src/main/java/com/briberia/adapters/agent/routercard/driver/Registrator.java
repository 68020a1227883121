/*
 * Registers KXRouterCardDriver's class name with the RouterManager singleton under the driver name
 * "KXO-Router".
 */
package com.briberia.adapters.agent.routercard.driver;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

/**
 * Driver registrator of the router extension.
 */
public class Registrator implements DriverReg
{
	public void register()
	{
		RouterManager.getInstance().registerDriver("KXO-Router", KXRouterCardDriver.class.getName());
	}
}
