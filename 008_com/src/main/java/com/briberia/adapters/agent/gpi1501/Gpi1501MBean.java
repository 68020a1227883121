package com.briberia.adapters.agent.gpi1501;

import com.briberia.commons.management.Pokable;

import javax.management.NotificationEmitter;

/**
 * The MBean of one GPI-1501 card: its GPIO lines, timestamp source and SMPTE 309 setting. It sends
 * a notification with the URI of each value that changed.
 */
public interface Gpi1501MBean extends NotificationEmitter, Pokable {

	void setGpioDirection(int index, GpioDirection direction);

	void setGpioOutState(int index, GpiState state);

	GpiState getGpioOutState(int index);

	GpioDirection getGpioOutDirection(int index);

	void setTimestampSource(TimestampSource source);

	TimestampSource getTimestampSource();

	void setSmpte309(Smpte309State state);

	Smpte309State getSmpte309();

	/** Sends the change notification of the value at that URI. */
	void notifyChanged(String uri);
}
