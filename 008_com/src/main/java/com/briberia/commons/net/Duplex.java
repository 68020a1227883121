package com.briberia.commons.net;

/**
 * Duplex of an Ethernet link; the names are the ones ethtool takes ("duplex full").
 */
public enum Duplex {
	full, half
}
