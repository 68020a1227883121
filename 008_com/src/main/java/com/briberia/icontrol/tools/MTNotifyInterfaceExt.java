package com.briberia.icontrol.tools;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

/**
 * Told by an MTLookupLocatorExt when a service matching its template appears in, changes in or
 * leaves a Jini lookup service; ip is the host of that lookup service.
 */
public interface MTNotifyInterfaceExt {

	void serviceAdded(ServiceItem item, String ip);

	void serviceChanged(ServiceItem item, String ip);

	void serviceRemoved(ServiceID id, String ip);
}
