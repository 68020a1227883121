package com.briberia.icontrol.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*************************************************
 * 
 * static data class for License Metadata information
 * 
 *
 **************************************************/

public class LicenseMetadata {
	
	private static String SNMP_MANAGER_FEATURE_ID = "8001";
	private static String ROUTER_MANAGER_FEATURE_ID = "5002";
	private static String SNMP_OPTIONS_PRODUCT_ID = "9000";
	private static String ROUTER_OPTIONS_PRODUCT_ID = "7000";
			
	HashMap<String, Metadata> metadataMap = new HashMap<String, Metadata>();
	
	private class Metadata {
		
		private List<String> productToFeatureDependencies =
			new ArrayList<String>();
		private String shortDescription = new String();
		
		protected void setDescription (String desc) {
			shortDescription = desc;
		}
		
		public String getDescription () {
			return shortDescription;
		}
		
		protected void addDependency(String featureID) {
			productToFeatureDependencies.add(featureID);
		}
		public List<String> getDependencies () {
			return productToFeatureDependencies;
		}
	}
	
	public LicenseMetadata () {
		
		//SNMP Data population
		Metadata snmpMetadata = new Metadata();
		//mapping from product ID of SNMP options to SNMP Manager feature ID. 
		//SNMP options require that the SNMP Manager feature is licensed.
		snmpMetadata.addDependency(SNMP_MANAGER_FEATURE_ID);
		//product descriptions
		snmpMetadata.setDescription("These options require that you have the SNMP Manager option active or as part of your request.");
		
		//Router Data population
		Metadata routerMetadata = new Metadata();
		//mapping from product ID of Router options to Router Manager feature ID. 
		//Router options require that the Router Manager feature is licensed.
		routerMetadata.addDependency(ROUTER_MANAGER_FEATURE_ID);
		//product descriptions
		routerMetadata.setDescription("These options require that you have the iC Router Control option active or as part of your request.");
		
		//populate hashmap
		metadataMap.put(SNMP_OPTIONS_PRODUCT_ID, snmpMetadata);
		metadataMap.put(ROUTER_OPTIONS_PRODUCT_ID, routerMetadata);
		
	}
	public List<String> getDependencies (String licenseID) {
		Metadata data = metadataMap.get(licenseID);
		if (data == null) return new ArrayList<String>();
		
		return data.getDependencies();
	}
	public String getDescription (String licenseID) {
		Metadata data = metadataMap.get(licenseID);
		if (data == null) return "";
		
		return data.getDescription();
	}

}
