package com.briberia.monako.resources;

/**
 * The network settings of the system and of its cards, as the frame models list them.
 */
public enum InetConfigProperties {
	IP_ADDRESS, NETWORK_MASK, DEFAULT_GATEWAY, CONTROLLER_IP_ADDRESS, DENSITE_SLOT_NUMBER, LINK_MODE, TOGGLE_ON_OFF;

	/**
	 * Extra attributes a frame model may give a configurable network setting. No shipped model
	 * gives any.
	 */
	public enum ExtraAttribute {
	}
}
