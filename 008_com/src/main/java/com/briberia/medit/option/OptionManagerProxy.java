/*
 * Reports whether a named option is enabled, possibly via a remote call.
 */
package com.briberia.medit.option;

import java.rmi.RemoteException;

public interface OptionManagerProxy {

	boolean isOptionEnabled(String optionName) throws RemoteException;
	
}
