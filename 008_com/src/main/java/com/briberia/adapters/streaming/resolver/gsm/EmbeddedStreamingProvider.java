/*
 * Plugs streaming alarm handling into EmbeddedDAQPlugin: when the base asks for an alarm factory,
 * it builds a StreamingAlarmFactory, wraps it in a StreamingPathProvider, sets that on the shared
 * AlarmPathProvider singleton, then initialises the factory.
 */
package com.briberia.adapters.streaming.resolver.gsm;

import com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin;
import com.briberia.adapter.gsmplugin.daq.GSMAlarmFactory;
import com.briberia.adapter.gsmplugin.daq.util.AlarmPathProvider;
import com.briberia.monako.daq.spi.DAQBridge;

public class EmbeddedStreamingProvider extends EmbeddedDAQPlugin {

	public EmbeddedStreamingProvider() {
		super();
	}

	@Override
	public String getPluginName() {
		return "EmbeddedStreamingProvider";
	}

	@Override
	protected GSMAlarmFactory createAlarmFactory(DAQBridge daq) {
		StreamingAlarmFactory alarmFactory = new StreamingAlarmFactory(this,daq);
		StreamingPathProvider pathProvider = new StreamingPathProvider(alarmFactory);
		// The path provider goes on the process-wide singleton rather than into the factory, so
		// every AlarmPathProvider user sees it.
		AlarmPathProvider.getInstance().setPathProvider(pathProvider);
		
		// Init the alarm factory once it has both daq and pathprovider configured
		alarmFactory.init();
		
		return alarmFactory;
	}

}
