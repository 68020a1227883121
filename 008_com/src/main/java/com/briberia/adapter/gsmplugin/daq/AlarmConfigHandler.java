package com.briberia.adapter.gsmplugin.daq;

import java.net.URI;

/**
 * The alarm settings of a DAQ plug-in.
 */
public class AlarmConfigHandler {

	/** Whether the GSM server logs the changes of this alarm. */
	public boolean isLogEnabled(URI alarmUri) {
		// no per-alarm log setting exists in this program: every alarm is logged
		return true;
	}
}
