package com.briberia.monako.daq.spi.local;

/**
 * Keeps the count of card plug/unplug events seen since the listeners waiting to be bound were
 * last checked. The DAQ thread resets it after each bind and activate pass.
 */
final class ToBindHandler {

	/**
	 * The number of card events since the last reset.
	 */
	private int cardEventOccurence = 0;

	/**
	 * Clears the card events counted so far.
	 */
	synchronized void resetCardEventOccurence() {
		cardEventOccurence = 0;
	}

}
