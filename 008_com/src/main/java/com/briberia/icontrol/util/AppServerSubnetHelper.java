package com.briberia.icontrol.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class AppServerSubnetHelper {

	private static String ETH0_CONFIG_FILE = "/etc/sysconfig/network-scripts/ifcfg-eth0";
	private static String ETH1_CONFIG_FILE = "/etc/sysconfig/network-scripts/ifcfg-eth1";
	private static String SUBNET_MASK_PROPERTY_STRING = "NETMASK";
	private static String IP_ADDRESS_PROPERTY_STRING = "IPADDR";
	private static final Logger log = Logger.getLogger(AppServerSubnetHelper.class);
	protected byte[] eth0SubnetMask = null;
	protected byte[] eth1SubnetMask = null;
	protected byte[] eth0Address = null;
	protected byte[] eth1Address = null;
	
	/**
	 * Constructor parses the config files
	 * and derives the value of the subnet masks
	 */
	public AppServerSubnetHelper() {
		
		// parse the eth0 and eth1 config files to determine the subnet masks and addresses
		Properties eth0Props = new Properties();
		Properties eth1Props = new Properties();

		try (FileInputStream eth0In = new FileInputStream(ETH0_CONFIG_FILE);
				FileInputStream eth1In = new FileInputStream(ETH1_CONFIG_FILE)) {
			eth0Props.load(eth0In);
			eth1Props.load(eth1In);
			eth0SubnetMask = InetAddress.getByName( eth0Props.getProperty(SUBNET_MASK_PROPERTY_STRING)).getAddress();
			eth1SubnetMask = InetAddress.getByName( eth1Props.getProperty(SUBNET_MASK_PROPERTY_STRING)).getAddress();
			eth0Address = InetAddress.getByName( eth0Props.getProperty(IP_ADDRESS_PROPERTY_STRING)).getAddress();
			eth1Address = InetAddress.getByName( eth1Props.getProperty(IP_ADDRESS_PROPERTY_STRING)).getAddress();
		} catch (IOException ioe) {
			log.error("AppServerSubnetHelp eth config file parsing IO error: " + ioe.getMessage());
		}
	}
	
	/**
	 * Compares this address to a published address in the AppServer's configuration.
	 * Because data can be sent on multiple connections, if either check passes, the 
	 * passed in address is considered local
	 * 
	 * @param ipAddress to compare
	 * @return true if the address is reachable by a published address in the AppServer's configuration
	 */
	public boolean isAddressPartOfSubnet( String ipAddress) {
		
		try {
			byte[] ip = InetAddress.getByName(ipAddress).getAddress();
			
			return (isAddressPartOfEth0Subnet(ip) | isAddressPartOfEth1Subnet(ip));
		} catch (UnknownHostException uhe) {
			log.error("isAddressPartOfSubnet exception converting parameter(" + ipAddress + ") to InetAddress object: " + uhe.getMessage());
		} catch (NullPointerException npe) {
			log.error("isAddressPartOfSubnet address check executed with parsing errors at construction. Check failed, returning false: " + npe.getMessage());
		}
		return false;
	}
	
	
	private boolean isAddressPartOfEth0Subnet( byte[] ip) throws NullPointerException{
		
		for (int i = 0 ; i < ip.length ; i++) {
			if (( ip[i] & eth0SubnetMask[i]) != (eth0Address[i] & eth0SubnetMask[i])) {
				return false;
			}
		}
		return true;
	}
	
	private boolean isAddressPartOfEth1Subnet( byte[] ip) throws NullPointerException{
		
		for (int i = 0 ; i < ip.length ; i++) {
			if (( ip[i] & eth1SubnetMask[i]) != (eth1Address[i] & eth1SubnetMask[i])) {
				return false;
			}
		}
		return true;
	}
	
}
