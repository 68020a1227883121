package com.briberia.executive.service;

import java.io.IOException;
import java.net.InetAddress;

/**
 * MBean interface exposing a Service
 *
 */
public interface ServiceMBean {
	
	public String getName();
	
	/**
	 * Gets the name for the current state of this Service.
	 * 
	 * @return the state name
	 */
	public String getStateToString();

	public int fetchServiceStatus();
	
	public String[] getDependencies();
	
	public String getType();
	
	public boolean isRunning();
	
	public String getScope();
	
	public String getJvmReference();
	
	public String[] getJvmParameters();
	
	public String[] getSystemProperties();

	public String getWebServiceName();
	
	public InetAddress getInetAddress();
	
	public Integer getLogicalSlotId();

	/**
	 * Is the service enabled
	 * @return
	 */
	public boolean isEnabled();
	
	/**Return the defined order */
	public int getOrder();
	
	/**Disbale or enable the service
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) ;
	
	public void setStartParameters(String[] startParameters);
	
	public void start() throws IOException;
	
	public void stop();

}
