package com.briberia.adapter.gsmservice.core.activation;

import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps the DAQ data of an alarm read while at least one consumer watches it: the first consumer
 * binds a listener to the data (which activates its reading), the last one unbinds it. The DAQ
 * plug-in then publishes the data's changes as alarms.
 */
public class DAQActivationPlug extends AbstractActivationPlug {

	private static final Log log = LogFactory.getLog(DAQActivationPlug.class);

	private final UriResolver uriResolver = new UriResolver(DAQBridge.SUPPORTED_SCHEMES);

	/** Only keeps the bindings; the data reaches the alarms through the DAQ plug-in. */
	private final DataListener listener = new DataListener() {
		public void handle(Data data, Object previousState) {
		}

		public void handleDataLoss(URINode uri) {
		}
	};

	@Override
	public boolean supportsAlarm(URINode alarmUri) {
		return DAQBridge.DEFAULT_SCHEME.equals(alarmUri.toURI().getScheme());
	}

	public void activate(URINode alarmUri, AlarmConsumer consumer) {
		if (addConsumer(alarmUri, consumer)) {
			try {
				DAQManager.getDAQFactory().getDAQBridge().bindListener(listener, uriResolver.getUnresolvedURI(alarmUri.toURI()));
			} catch (Exception e) {
				log.error("activate - cannot bind " + alarmUri, e);
			}
		}
	}

	public void deactivate(URINode alarmUri, AlarmConsumer consumer) {
		if (removeConsumer(alarmUri, consumer)) {
			try {
				DAQManager.getDAQFactory().getDAQBridge().unbindListener(listener, uriResolver.getUnresolvedURI(alarmUri.toURI()));
			} catch (Exception e) {
				log.error("deactivate - cannot unbind " + alarmUri, e);
			}
		}
	}
}
