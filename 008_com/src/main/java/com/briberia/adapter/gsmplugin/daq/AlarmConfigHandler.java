package com.briberia.adapter.gsmplugin.daq;

import java.net.URI;

/**
 * The alarm settings of a DAQ plug-in. This program keeps no per-alarm log setting, so every alarm
 * of the plug-in is logged by the GSM server.
 */
public class AlarmConfigHandler {

	/** Whether the GSM server logs the changes of this alarm. */
	public boolean isLogEnabled(URI alarmUri) {
		return true;
	}
}
