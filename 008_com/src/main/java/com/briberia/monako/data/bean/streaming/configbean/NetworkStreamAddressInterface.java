package com.briberia.monako.data.bean.streaming.configbean;

/**
 * The Interface NetworkStreamAddressInterface contains methods for network stream sources accessed by address and
 * contains the slot number as context.
 */
public interface NetworkStreamAddressInterface {

	/**
	 * Returns the user friendly name for the Network stream source.
	 * @return the user friendly name of the source
	 */
	String getSourceFriendlyName();

	/**
	 * Sets the user friendly name for the Network stream source.
	 * @param friendlyName the new display name
	 */
	void setSourceFriendlyName(String friendlyName);

	/**
	 * Returns the adapter this source is connected to.
	 * @return the slot number
	 */
	int getNetworkAdapterSlotNumber();

	/**
	 * Sets the adapter this source is connected to.
	 * @param slot the slot number
	 */
	void setNetworkAdapterSlotNumber(int slot);

	/**
	 * Gets the address of the source
	 * @return the string based address
	 */
	String getSourceAddress();

	/**
	 * Sets the address of the source
	 * @param sourceAddress the string based address
	 */
	void setSourceAddress(String sourceAddress);

	/**
	 * Create a unique id from the fields in the interface;
	 * @return the unique id created from the fields in this bean
	 */
	String createNetworkSettingsId();

}
