/*
 * Loads the cluster INI file once, at construction, into a list of per-host records each holding a
 * host name and two configured IP strings, then answers every lookup by scanning that list. Each
 * named section of the file yields one record, read from its hostname, configuredIP0 and
 * configuredIP1 keys. When the file is absent or fails to load, the list stays empty, so the list
 * and map queries return empty results and the single-value lookups return an empty string.
 */
package com.briberia.icontrol.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.ini4j.Ini;

public class ClusterConfParser {
	
	private static final String CLUSTER_FILE_PATH = "/usr/local/iControl/conf/cluster/cluster.conf";
	private static final String HOSTNAME_STRING = "hostname";
	private static final String CONFIGURED_IP0_STRING = "configuredIP0";
	private static final String CONFIGURED_IP1_STRING = "configuredIP1";
	
	/**
	 * Filled only by the constructor; every lookup below walks it in the order of the loaded Ini's
	 * key set.
	 */
	private ArrayList<ClusterServerInfo> clusterServerInfos = new ArrayList<ClusterServerInfo>();
	private static final Logger log = Logger
	.getLogger(ClusterConfParser.class);
	
	//inner class that stores the cluster configuration information for a host
	private class ClusterServerInfo {
		
		private String hostName;
		private String confIP0;
		private String confIP1;
		
		public ClusterServerInfo (String host, String ip0, String ip1) {
			
			this.hostName = host;
			this.confIP0 = ip0;
			this.confIP1 = ip1;		
		}
		
		public String getHostName () {
			
			return hostName;
		}
		
		public String getConfiguredIP0 () {
			
			return confIP0;
		}
		
		public String getConfiguredIP1 () {
			
			return confIP1;
		}
	
	}
	
	public ClusterConfParser() {
				
		File clusterFile = new File(CLUSTER_FILE_PATH);
		if (clusterFile.exists()) {
		
			parseClusterIPList(clusterFile);
		}

	}
	
	private void parseClusterIPList(File confFile) {
					
		try {
			
			Ini clusterConfiguration = new Ini();						
			// Keys placed before the first section header go into a section with an empty name
			// instead of failing the load; the loop below recognises that section by its
			// zero-length name and skips it.
			clusterConfiguration.getConfig().setUnnamedSection(true);		
			clusterConfiguration.load(confFile);
						
			Set<String> macAdresses = clusterConfiguration.keySet();
						
			Iterator<String> it = macAdresses.iterator();
						
			while (it.hasNext()) {
													
				String macAdress = it.next();
				//skip the unnamed section parse item
				if (macAdress.length() == 0) {
					continue;
				}
				
				String fileHostName = clusterConfiguration.get(macAdress, HOSTNAME_STRING);
				// A missing hostname key becomes this fixed label, so several such hosts share one
				// name and getIP returns the first of them.
				String hostName = (fileHostName == null ? "Nameless host": fileHostName);
								
				String configuredIP0 = clusterConfiguration.get(macAdress, CONFIGURED_IP0_STRING);
				String configuredIP1 = clusterConfiguration.get(macAdress, CONFIGURED_IP1_STRING);
				
				clusterServerInfos.add(new ClusterServerInfo(hostName, configuredIP0, configuredIP1));		
			}
			
			
		} catch (IOException e) {
			
			log.error("parseCluserIPList IO Exception: " + e.getMessage());
		}		
	}
	
	public ArrayList<String> getHosts () {
		
		ArrayList<String> hosts = new ArrayList<String>();
		for (int i = 0; i < clusterServerInfos.size(); i++) {
			hosts.add(clusterServerInfos.get(i).getHostName());
		}
		
		return hosts;
	}
	
	public ArrayList<String> getAllIps () {
		
		ArrayList<String> ips = new ArrayList<String>();
		for (int i = 0; i < clusterServerInfos.size(); i++) {
			// Two entries per host, IP0 then IP1: hosts A and B give [A0, A1, B0, B1].
			ips.add(clusterServerInfos.get(i).getConfiguredIP0());
			ips.add(clusterServerInfos.get(i).getConfiguredIP1());
		}
		
		return ips;	
	}
	
	public Map<String, String>  getAllEth0Servers ( ) {
		 
		HashMap<String, String> serverMap = new HashMap<String, String>();
		
		for (int i= 0; i < clusterServerInfos.size(); i++) {
			// Keyed by IP0, so two hosts with the same IP0 leave only the later host's name in the
			// map.
			serverMap.put(clusterServerInfos.get(i).getConfiguredIP0(), clusterServerInfos.get(i).getHostName());
		}
		
		return serverMap;
	}
	
	public ArrayList<String> getIps (int ipConnectionNumber) {
		
		ArrayList<String> ips = new ArrayList<String>();
		for (int i = 0; i < clusterServerInfos.size(); i++) {
			// Only 0 and 1 select a field; any other number adds nothing, so the result is empty
			// whatever the host count.
			switch (ipConnectionNumber) {
			case 0:
				ips.add(clusterServerInfos.get(i).getConfiguredIP0());
				break;
			case 1:
				ips.add(clusterServerInfos.get(i).getConfiguredIP1());
				break;
			}
		}
		
		return ips;
	}
	
	public String getIP (String hostName, int ipConnectionNumber) {
		
		for (int i = 0; i < clusterServerInfos.size(); i++) {
			
			// The first host whose name matches decides; with a connection number other than 0 or
			// 1 the loop moves on and the method ends at the empty string.
			if (clusterServerInfos.get(i).getHostName().equals(hostName)) {
				switch (ipConnectionNumber) {
				case 0:
					return clusterServerInfos.get(i).getConfiguredIP0();
				case 1:
					return clusterServerInfos.get(i).getConfiguredIP1();
				}
			}
		}
		
		return "";
	}
	
	public String getHost (String ip) {

		for (int i = 0; i < clusterServerInfos.size(); i++) {
				
			// IP0 is tested before IP1 on each host, and the first host with either match wins.
			if (clusterServerInfos.get(i).getConfiguredIP0().equals(ip)) 
				return clusterServerInfos.get(i).getHostName();
			else if (clusterServerInfos.get(i).getConfiguredIP1().equals(ip))
				return clusterServerInfos.get(i).getHostName();
		}
		
		return "";
	}


}
