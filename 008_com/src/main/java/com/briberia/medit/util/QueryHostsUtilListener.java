/*
 * Callbacks through which QueryHostsUtil reports added, renamed and removed hosts.
 */
package com.briberia.medit.util;

public interface QueryHostsUtilListener {

	void hostChanged(QueryHostsUtil.Host host);

	void hostAdded(QueryHostsUtil.Host host);

	void hostRemoved(String string);

}
