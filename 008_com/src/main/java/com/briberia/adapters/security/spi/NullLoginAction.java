/*
 * Privileged action that does nothing and returns null. LdapSecurity passes it to logins that only
 * check credentials.
 */
package com.briberia.adapters.security.spi;

import java.security.PrivilegedAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NullLoginAction implements PrivilegedAction {

	private static final Log log = LogFactory.getLog(com.briberia.adapters.security.spi.NullLoginAction.class);
	
	public Object run() {
		return null;
	}

}
