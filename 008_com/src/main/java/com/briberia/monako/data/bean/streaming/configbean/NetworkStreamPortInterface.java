package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.streaming.StreamingProtocolType;

/**
 * The Interface NetworkStreamPortInterface contains methods for network stream sources accessed by address and
 * a port.
 */
public interface NetworkStreamPortInterface extends NetworkStreamAddressInterface {

	/**
	 * Identifies a content needs to have the port/protocol fields as those on a UDP source.
	 */
	public static final String PORT_TAG = "port";

	/**
	 * Identifies a content needs to have the VLAN id defined.
	 */
	public static final String VLAN_ID_TAG = "vlanIdentifier";

	/**
	 * The minimum value of a VLAN identifier.
	 */
	public static final int VLAN_ID_MIN = 1;

	/**
		 * The maximum value of a VLAN identifier.
		 */
	public static final int VLAN_ID_MAX = 4094;

	/**
	 * A value meant only to indicate that no VLAN identifier is defined. This value should not be used in real
	 * situations, it's only set when nothing else is a possibility. For real VLAN IDs, refer to VLAN_ID_MIN and VLAN_ID_MAX.
	 */
	public static final int VLAN_ID_NOT_CONFIGURED = 0;

	/**
	 * Sets the port of the source. The protocol can be changed with {@link #setProtocol}
	 * @param port the port
	 */
	void setPort(int port);

	/**
	 * Returns the port for this source.
	 * @return the port
	 */
	int getPort();

	/**
	 * Checks whether the given device uses the same network port as this one.
	 * @param newDevice address to check
	 * @return true, if network port in use
	 */
	boolean isNetworkPortAlreadyInUse(NetworkStreamAddressInterface newDevice);

	/**
	 * Returns the protocol used to connect to this source address.
	 * @return the protocol
	 */
	StreamingProtocolType getProtocol();

	/**
	 * Sets the protocol used to connect to this source address.
	 * @param protocol the protocol
	 */
	void setProtocol(StreamingProtocolType protocol);

	/**
	 * Sets the VLAN identifier of the source.
	 * @param vlanIdentifier the VLAN identifier
	 */
	void setVlanIdentifier(int vlanIdentifier);

	/**
	 * Returns the VLAN identifier for this stream.
	 * @return the VLAN identifier
	 */
	int getVlanIdentifier();

}
