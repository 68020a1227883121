package com.briberia.adapters.agent.discovery;

import com.briberia.monako.sam.snapshot.SnapCardDiscovery;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * The frame's discovery of the cards of its outputs, on the master's JMX server. It sends the
 * notification DENSITE_FRAMES_IP_DISCOVERY_DATA_CHANGED when the discovered frames change.
 */
public interface DiscoveryManagerMBean extends NotificationEmitter {

	String MBEAN_NAME = ClassUtils.getPackageName(DiscoveryManagerMBean.class) + ":name=DiscoveryManager";

	/** The discovery of the card of the local master output, null when none is known. */
	SnapCardDiscovery getLocalOutputSnapCardDiscovery();
}
