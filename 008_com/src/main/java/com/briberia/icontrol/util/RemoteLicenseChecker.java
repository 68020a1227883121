/*
 * Asks another server for a feature's license value over HTTP and returns it as a long, with 8 as
 * the result for every failure the method handles. The request is a GET to the LicenseCheckServlet
 * path on the given address with the feature ID as a query parameter, and the reply body is read
 * whole and parsed as a decimal number.
 */
package com.briberia.icontrol.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.log4j.Logger;

public class RemoteLicenseChecker {

	private static final Logger log = Logger
			.getLogger(RemoteLicenseChecker.class);
	
	public static long remoteLicenseCheck (String remoteIP, String featureID) {
		
		try {
	        // Send request
	        URL url = new URL("http://" + remoteIP + "/LicenseCheckServlet?featureID=" + featureID);
	        
	        HttpURLConnection servletConnection = (HttpURLConnection) url.openConnection();
	        servletConnection.setRequestMethod("GET");
	        servletConnection.setDoOutput(true);
	        servletConnection.setDoInput(true);
	        
	        // Get the response
	        BufferedReader rd = new BufferedReader(new InputStreamReader(servletConnection.getInputStream()));
	        
	        //check if the servlet didn't exist
	        if (servletConnection.getResponseCode() ==404) {
	        	log.error("remoteLicenseCheck license check servlet does not exist or is not running at ip: " + remoteIP);
	        	return 8L;
	        }
	        	
	        
	        String line;
	        StringBuffer response = new StringBuffer();
	        // Lines are joined without separators, so a body of 1 and 0 on two lines parses as 10;
	        // a body that is not a decimal long throws NumberFormatException to the caller, since
	        // only the I/O exceptions below are caught.
	        while ((line = rd.readLine()) != null) {
	            response.append(line);
	        }
	        return Long.valueOf(response.toString());
	        
		} catch (MalformedURLException mue) {
			log.error("remoteLicenseCheck malformed URL exception with remoteIP= " + remoteIP + ": " + mue.getMessage());
		}catch (ProtocolException pe) {
			log.error("remoteLicenseCheck protocol exception with remoteIP=" + remoteIP + ": " + pe.getMessage());
		} catch( IOException ioe) {
			log.error("remoteLicenseCheck I/O exception with remoteIP=" + remoteIP + ": " + ioe.getMessage());
		}
		return 8L;
		
	}
}
