package com.briberia.monako.data.bean.executive;

import com.briberia.monako.data.bean.AbstractBean;

import org.apache.commons.lang.StringUtils;

/**
 * MachineConfigBean is used to store the machine configuration.
 *
 */
public class MachineConfigBean extends AbstractBean
{
	/**
	 * Default serial version UID.
	 */
	private static final long serialVersionUID = 8089982715278752301L;

	/**
	 * The UUID name for the bean.
	 */
	public static final String UUID = "MachineConfigBeanSingleton";
	
	/**
	 * The machine's inet address.
	 */
	private String machineInetAddress;
	
	/**
	 * The system name.
	 */
	private String systemName;
	
	
	/**
	 * Constructor
	 */
	public MachineConfigBean()
	{
		// Every instance gets the same UUID constant, so the bean acts as a singleton keyed by
		// that name. The friendly name matches the root tag the converter writes and the parser
		// reads.
		setUUID(UUID);
		setFriendlyName("machine-config");
	}
	
	/**
	 * Get the value of machineInetAddress
	 * @return the value of machineInetAddress
	 */
	public String getMachineInetAddress() 
	{
		return machineInetAddress;
	}

	/**
	 * Set machineInetAddress
	 * @param machineInetAddress value of machineInetAddress
	 */
	public void setMachineInetAddress(String machineInetAddress) 
	{
		this.machineInetAddress = machineInetAddress;
	}
	
	/**
	 * Get the system name
	 * @return The system name.
	 */
	public String getSystemName() 
	{
		return systemName;
	}

	/**
	 * Set the system name.
	 * @param systemName The system name.
	 */
	public void setSystemName(String systemName) 
	{
		this.systemName = systemName;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof MachineConfigBean)) return false;

        final MachineConfigBean bean = (MachineConfigBean) o;
        
        // StringUtils.equals treats two nulls as equal, so beans with unset fields compare equal
        // without a NullPointerException.
        if (!StringUtils.equals(getMachineInetAddress(), bean.getMachineInetAddress())) return false;
        if (!StringUtils.equals(getSystemName(), bean.getSystemName())) return false;
        
        return true;
	}
}
