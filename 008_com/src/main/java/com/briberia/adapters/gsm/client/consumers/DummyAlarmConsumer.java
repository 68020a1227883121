package com.briberia.adapters.gsm.client.consumers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;

import java.rmi.RemoteException;

/**
 * A class that implements the AlarmConsumer interface, as a dummy if no consumer is really present.
 */

public final class DummyAlarmConsumer implements AlarmConsumer {

	/**
	 * Every batch is discarded, so dispatching to this consumer never fails or has effects.
	 */
	public void dispatchAlarms( Alarm[] alarms ) throws RemoteException {
		// nothing to do here
	}
}
