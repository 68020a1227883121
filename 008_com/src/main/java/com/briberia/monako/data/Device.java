package com.briberia.monako.data;

/**
 * Common view of a probed device: its type and version, model and firmware model, options, ports
 * and heads.
 */
public interface Device extends Probing
{
	String NETWORK_CALIBRATION_ID = "network";
	String NETWORK_PORT_TCP = "TCP";
	String NETWORK_PORT_UDP = "UDP";

	/**
	 * The XML tag for device 
	 */
	public static final String TAG="device";

	public DeviceType getDeviceType();

	public int getMajorVersion();

	public int getMinorVersion();

	public String getVersionnedName();
	
	/**
	 * Returns array of options defined for current device.
	 */
	public Option[] getOptionsArray();
	
	/**
	 * Returns model for this device.
	 */
	public DeviceModel getDeviceModel();

	/**
	 * Returns underlying firmware device model for this device.
	 */
	public DeviceModel getFwDeviceModel();

	/**
	 * the array of Device's ports
	 */
	public Port[] getPorts();
	
	/**
	 * the port if any with given id 
	 */
	public Port getPort(String theId);

	/**
	 * the array of Card's heads or , if a Head a array of size 1 with this Head in it.
	 */
	public Head[] getHeads();
}
