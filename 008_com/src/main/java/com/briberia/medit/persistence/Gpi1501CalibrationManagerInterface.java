package com.briberia.medit.persistence;

import com.briberia.adapters.agent.gpi1501.Gpi1501MBean;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.monako.data.bean.equipmentlayout.DeviceNetworkBean;

/**
 * Connections to GPI1501 devices. Calibration is sent and read back per device and input, and
 * listeners are registered per server and device.
 */
public interface Gpi1501CalibrationManagerInterface {

    /**
     * Open a connection to the localhost
     */
    public abstract void connect();

    /**
     * Open a connection.
     * 
     * @param ip
     *        IP adress of the GPI device server.
     */
    public abstract void connect(String ip);

    /**
     * Close the connection.
     */
    public abstract void disconnect();

    public abstract void clean();

    /**
     * deviceID and input address the same pair that getCalibrationState reads back.
     */
    public void sendCalibration(String deviceID, String input, String sValue);

    /**
     * Return the last values received for a specific device and input
     * @param deviceID
     * @param input
     * @return The calibration state
     */
    public Object getCalibrationState(String deviceID, String input);

    public void addListener(String server, String deviceID, Gpi1501ConnectorListener listener);

    public void removeListener(String server, String deviceID, Gpi1501ConnectorListener listener);

    public abstract boolean hasRunningConnector(String deviceID);
    
    /**
	 * utility to create a MBeanConnector
	 * @param remoteIP the IP of the remote MBean server
	 * @return a MBeanServerConnector for the GPI MBean
	 */
	public NotificationEmitterMBeanConnector<Gpi1501MBean> createMBeanConnector(String remoteIP);

	/**
	 * utility to create a MBeanConnector
	 * @param source the source of the connector
	 * @param remoteIP the IP of the remote MBean server
	 * @return a MBeanServerConnector for the GPI MBean
	 */
	public NotificationEmitterMBeanConnector<Gpi1501MBean> createMBeanConnector(String source, String remoteIP);

	public void makeDeviceConnections(DeviceNetworkBean remoteSource);

	
}
