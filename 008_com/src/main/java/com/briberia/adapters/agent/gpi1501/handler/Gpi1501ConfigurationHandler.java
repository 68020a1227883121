/*
 * Turns changes in the device data objects into mBean.notifyChanged calls on URIs that
 * Gpi1501UriHelper builds from baseUri. The configuration overloads act only when the object's
 * changed flag is set and clear it afterwards, so each change is announced once. The GPI status
 * overload instead notifies from the XOR of the last two frames on every call.
 */
package com.briberia.adapters.agent.gpi1501.handler;

import com.briberia.adapters.agent.gpi1501.Gpi1501MBean;
import com.briberia.adapters.agent.gpi1501.data.configuration.GpioConfigurationData;
import com.briberia.adapters.agent.gpi1501.data.configuration.Smpte309Configuration;
import com.briberia.adapters.agent.gpi1501.data.configuration.TimestampSourceConfiguration;
import com.briberia.adapters.agent.gpi1501.data.status.GpiStatusData;
import com.briberia.adapters.agent.gpi1501.uri.Gpi1501UriHelper;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;

public class Gpi1501ConfigurationHandler {
	private final String baseUri;
	private final Gpi1501MBean mBean;
	
	public Gpi1501ConfigurationHandler(String baseUri, Gpi1501MBean mBean) throws DAOException, NotFoundException {
		if (baseUri == null || mBean == null) {
			throw new IllegalArgumentException("baseUri and mBean musn't be null.  baseUri: " + baseUri + " mBean: " + mBean);
		}
		
		this.baseUri = baseUri;
		this.mBean = mBean;
	}

	public void handle(GpioConfigurationData gpioConfig) {
		if (gpioConfig.isChanged()) {
			// Each set bit i of this byte names GPIO i, so 0x05 notifies the direction URIs for
			// indices 0 and 2.
			byte changedDirections = gpioConfig.getChangedGpioDirections();
			for (int i = 0; i < 8; i++) {
				int mask = 1 << i;
				if ((changedDirections & mask) == mask) {
					String uri = Gpi1501UriHelper.getInstance().getGpioDirectionUri(baseUri, i);
					mBean.notifyChanged(uri);
				}
			}
			gpioConfig.setChanged(false);
		}
	}
	
	public void handle(GpiStatusData gpiStatusData) {
		// The top byte of the changed mask; with no previous frame it is all ones, so all eight
		// GPIO output-control URIs are notified.
		byte changedStatuses = gpiStatusData.getGpioChangedStatuses();
		for (int i = 0; i < 8; i++) {
			int mask = 1 << i;
			if ((changedStatuses & mask) == mask) {
				String uri = Gpi1501UriHelper.getInstance().getGpioOutControlUri(baseUri, i);
				mBean.notifyChanged(uri);
			}
		}
	}
	
	public void handle(TimestampSourceConfiguration timestampConfig) {
		if (timestampConfig.isChanged()) {
			String uri = Gpi1501UriHelper.getInstance().getTimestampSourceUri(baseUri);
			mBean.notifyChanged(uri);
			timestampConfig.setChanged(false);
		}
	}
	
	public void handle(Smpte309Configuration smpte309Config) {
		if (smpte309Config.isChanged()) {
			String uri = Gpi1501UriHelper.getInstance().getSmpte309Uri(baseUri);
			mBean.notifyChanged(uri);
			smpte309Config.setChanged(false);
		}
	}
}
