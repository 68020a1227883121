/*
 * Discovers hosts and reports them to a QueryHostsUtilListener. queryAllKx runs QueryHosts
 * discovery and reports each new address as a Host at once. It then starts one thread per host
 * that reads the system name through the gateway and reports the same, now named Host through
 * hostChanged. queryAllKxAndGsm does this as well and also registers a lookup listener that
 * reports GSMServer services as gsm hosts and reports removals by service ID. An instance holds
 * one lookup locator; each new query resets the previous one, and cleanup resets it too.
 */
package com.briberia.medit.util;

import com.briberia.adapters.gateway.commands.GetParameterInfo;
import com.briberia.adapters.rcpagent.discovery.DiscoveredHostListener;
import com.briberia.adapters.rcpagent.discovery.QueryHosts;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.briberia.medit.util.kxgateway.KxGatewayImpl;
import com.briberia.medit.util.kxgateway.KxGatewayInterface;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;

public class QueryHostsUtil {
	private static Logger logger = Logger.getLogger(QueryHostsUtil.class);
	
	private MTLookupLocatorExt lookupLocator;

	public void cleanup() {
		if (lookupLocator != null) {
			lookupLocator.resetLocator();
		}
	}
	
	public static void queryAllKx(int timeout, final QueryHostsUtilListener listener) {
		QueryHosts.getHosts(timeout, new DiscoveredHostListener() {
			// The set is made fresh for each queryAllKx call, so duplicate addresses are filtered
			// within one discovery but not across calls.
			private final Set<String> hostsFound = Collections.synchronizedSet(new HashSet<String>());
			public void hostDiscovered(InetAddress host) {
				String address = host.getHostAddress();
				logger.debug("Adding new discovered host: " + address);
				if (hostsFound.add(address)) {
					// The id is left null, so getId is built from the address plus the system
					// name.
					Host hostObj = new Host(null, address, null);
					listener.hostAdded(hostObj);
					// The system name arrives later, on its own thread, as a hostChanged call.
					Thread t = new Thread(new FrameNameGetter(hostObj, listener), "FrameNameGetter");
					t.start();
				}
			}
		});
	}

	public void queryAllKxAndGsm(int timeout, final QueryHostsUtilListener listener) {
		queryAllKx(timeout, listener);          
		
		// A template with all fields null matches every service.
		ServiceTemplate st = new ServiceTemplate(null, null, null);
		MTNotifyInterfaceExt lookupListener = new MTNotifyInterfaceExt(){
			public void serviceRemoved(ServiceID si, String ip)
			{
				// Removal is reported by service ID string, the same value used as the id of the
				// GSM hosts added below.
				listener.hostRemoved(si.toString());
			}
			public void serviceChanged(ServiceItem si, String ip)
			{
				// Changes carry no host; the listener gets null.
				listener.hostChanged(null);
			}
			public void serviceAdded(ServiceItem si, String ip)
			{
				if (si.service instanceof GSMServer)
				{
					Entry []e = si.attributeSets;
					// Only the first ServiceHost attribute is used; break stops after one host is
					// reported for the service.
					for (Entry ee : e)
					{
						if(ee instanceof ServiceHost)
						{
							Host hostObj = new Host(((ServiceHost)ee).getAddress().getHostName(), ((ServiceHost)ee).getAddress().getHostAddress(), si.serviceID.toString());
							hostObj.setGsm(true);
							listener.hostAdded(hostObj);
							break;
						}
					}
				}
			}
		};
		// The previous locator is reset before it is replaced, so only one lookup listener per
		// instance stays active.
		cleanup();
		lookupLocator = null;
		try
		{
			lookupLocator = new MTLookupLocatorExt(st, lookupListener, false);
		}
		catch(Exception e)
		{
			// On failure, lookupLocator stays null.
			e.printStackTrace();
		}
	}

	public static void querySpecificKx(Host host, final QueryHostsUtilListener listener) {
		Thread t = new Thread(new FrameNameGetter(host, listener), "FrameNameGetter");
		t.start();
	}
	
	private static class FrameNameGetter implements Runnable {
		private Host host;
		private QueryHostsUtilListener listener;

		public FrameNameGetter(Host host, QueryHostsUtilListener listener) {
			this.host = host;
			this.listener = listener;
		}
		
		@Override
		public void run() {
			KxGatewayInterface gateway = KxGatewayImpl.getInstance(host.hostAddress, 3000, 1000);
			String systemName = gateway.getParameterInfo(GetParameterInfo.keys.systemName.name());
			
			// When no name comes back, the listener is not told, and the host keeps its old name.
			if (systemName != null) {
				host.systemName = systemName;
				if (listener != null) {
					// The same Host object given to hostAdded is changed in place and passed
					// again.
					listener.hostChanged(this.host);
				}
			}
		}
	}

	public static class Host {
		private String systemName;
		private String hostAddress;
		private String id;
		private boolean gsm = false;
		
		public Host(String systemName, String hostAddress, String id) {
			this.systemName = systemName;
			this.hostAddress = hostAddress;
			this.id = id;
		}
		
		public void setSystemName(String systemName) {
			this.systemName = systemName;
		}

		public String getSystemName() {
			return this.systemName;
		}
		
		public void setGsm(boolean gsm) {
			this.gsm = gsm;
		}
		
		public String getId() {
			return id != null ? id : hostAddress + systemName;
		}

		public String getHostAddress() {
			return this.hostAddress;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			
			if (!(obj instanceof Host)) {
				return false;
			}
			
			Host other = (Host) obj;
			// Hosts are equal when their ids match, so the result depends on whether the system
			// name has been set yet.
			return this.getId().equals(other.getId());
		}

		@Override
		public String toString() {
			return hostAddress;
		}
	}
}
