package com.briberia.adapters.streaming.resolver.gsm;

import com.briberia.adapter.gsmservice.core.activation.AbstractActivationPlug;
import com.briberia.adapters.gsm.client.spi.LocalHighPriorityAlarmConsumer;
import com.briberia.adapters.streaming.resolver.StreamingResolverManager;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.dsi.spi.DataServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps one data binding per alarm URI while at least one consumer is active. High-priority
 * consumers are tracked in the map below and all others by the superclass.
 */
public class StreamingAlarmActivationPlug extends AbstractActivationPlug {
	
	private static final Log log = LogFactory.getLog(StreamingAlarmActivationPlug.class);

	/**
	 * Per-URI lists of high-priority consumers. Lock the map to look up, add or drop a list, and
	 * lock the list itself to change its contents.
	 */
	private final Map<URINode, List<LocalHighPriorityAlarmConsumer>> listenersHighPriorityMap;
    private final LowPriorityDataListener dataListener;
    /**
     * One listener per priority. Unbind must get the same instance that bind got, and the consumer
     * type selects which one.
     */
    private DataListener dataListenerHP = null;
	
	public StreamingAlarmActivationPlug() {
        this.listenersHighPriorityMap = new HashMap<URINode, List<LocalHighPriorityAlarmConsumer>>();

        // The listeners only keep the bindings alive; the data itself is not used here
        this.dataListener = new LowPriorityDataListener() {
                @Override
                public void handle(final Data data, final Object context) {
                }

                @Override
                public void handleDataLoss(final URINode uri) {
                }
            };

            this.dataListenerHP = new DataListener() {
                @Override
                public void handle(final Data data, final Object context) {
                }

                @Override
                public void handleDataLoss(final URINode uri) {
                }
            };
	}

	@Override
	public boolean supportsAlarm(URINode alarmUri) {
        String uri = alarmUri.getURIString();
        
		// Forbid non elementary stream sources with a direct fragment, tables and descriptors
        boolean result = true;
        // && binds tighter than ||, so this reads (not elementary AND stream source with direct
        // fragment) OR table OR descriptor. Tables and descriptors are rejected even when they are
        // elementary streams.
        if (!StreamingUriHelper.isElementaryStreamUri(uri) &&
        	StreamingUriHelper.isStreamSourceUriWithDirectFragment(uri) || 
        	StreamingUriHelper.isTableUri(uri) ||
        	StreamingUriHelper.isDescriptorUri(uri))
        {
        	result = false;
        }
        
        return result;
	}

	public void activate(URINode alarmUri, AlarmConsumer consumer) {
		if (log.isDebugEnabled()) {
			log.debug("activate - uri: [" + alarmUri.getURIString() + "] consumer: [" + consumer + "]");
		}
		// Binds only for the first consumer of the URI; later consumers share that binding.
		boolean firstAddition = addConsumer(alarmUri, consumer);
		if (firstAddition) {
			if (log.isDebugEnabled()) {
				log.debug("activate - First addition of uri: [" + alarmUri + "] consumer: [" + consumer + "]");
			}

			try {
                boolean isHighPriorityListener = false;
                if (consumer instanceof LocalHighPriorityAlarmConsumer) {
                	isHighPriorityListener = true;
                }
                // The consumer that triggers the bind selects the listener. A URI with both
                // high-priority and other consumers is tracked in two places and gets a binding
                // for each.
                if (isHighPriorityListener) {
                	StreamingResolverManager.getInstance().bindListener(alarmUri, dataListenerHP,null);                	
                } else {
                	StreamingResolverManager.getInstance().bindListener(alarmUri, dataListener,null);
                }	
			} catch (DataServiceException e) {
				// A failed bind is logged and the consumer is removed again, so a later
				// activate retries the bind.
				log.error(e);
				removeConsumer(alarmUri, consumer);
			}
			
		}
	}
	
	/**
	 * Called when its not longer interested in receiving events to this Alarm.
	 * 
	 * @param alarmUri
	 *            Uri of the Alarm to be deactivated (can be a dynamic alarm)
	 * @param consumer
	 *            Point where the event should be forwarded.
	 */
	public void deactivate(URINode alarmUri, AlarmConsumer consumer) {
		if (log.isDebugEnabled()) {
			log.debug("deactivate - uri: [" + alarmUri.getURIString() + "] consumer: [" + consumer + "]");
		}
		// Unbinds only once the last consumer for the URI is removed.
		boolean lastRemoval = removeConsumer(alarmUri, consumer);
		if (lastRemoval) {
			if (log.isDebugEnabled()) {
				log.debug("deactivate - Last removal of uri: [" + alarmUri + "] consumer: [" + consumer + "]");
			}

			try {
                boolean isHighPriorityListener = false;
                if (consumer instanceof LocalHighPriorityAlarmConsumer) {
                	isHighPriorityListener = true;
                }

                if (isHighPriorityListener) {
                	StreamingResolverManager.getInstance().unBindListener(alarmUri, dataListenerHP);
                } else {
                	StreamingResolverManager.getInstance().unBindListener(alarmUri, dataListener);
                }
			}
			catch (DataServiceException ex) {
				log.error(ex);
			}
		}
	}
	
	
	 /**
     * Adds the consumer for alarmUri, updating the necessary maps and lists.
     *
     * @param alarmUri the alarm URI to add the consumer to
     * @param consumer the consumer to add
     */
    @Override
    public boolean addConsumer(URINode alarmUri, AlarmConsumer consumer) {
        boolean bind = false;
        if (consumer instanceof LocalHighPriorityAlarmConsumer) {
            List<LocalHighPriorityAlarmConsumer> consumers;
            synchronized (this.listenersHighPriorityMap) {
                consumers = this.listenersHighPriorityMap.get(alarmUri);
                if (consumers == null) {
                    consumers = new ArrayList<LocalHighPriorityAlarmConsumer>();
                    this.listenersHighPriorityMap.put(alarmUri, consumers);
                }
                synchronized (consumers) {
                // Tested before adding, so bind is true only when the list was empty. A consumer
                // already in the list is not added twice.
                if (consumers.isEmpty()) {
                    bind = true;
                }
                if (!consumers.contains(consumer)) {
                    consumers.add((LocalHighPriorityAlarmConsumer) consumer);
                }
            }
            }
        } else {
            bind = super.addConsumer(alarmUri, consumer);
        }
        return bind;
    }

    /**
     * Removes the consumer from alarmUri, updating the necessary maps and lists.
     *
     * @param alarmUri URINode of the alarm from where a consume will be removed
     * @param consumer consumer to be removed
     */
    @Override
    public boolean removeConsumer(URINode alarmUri, AlarmConsumer consumer) {
        // Starts true, so removing a high-priority consumer from a URI with no list still reports
        // a last removal and deactivate unbinds.
        boolean unbind = true;
        if (consumer instanceof LocalHighPriorityAlarmConsumer) {
            List<LocalHighPriorityAlarmConsumer> consumers;
            synchronized (this.listenersHighPriorityMap) {
                consumers = this.listenersHighPriorityMap.get(alarmUri);
            if (consumers != null) {
                synchronized (consumers) {
                    consumers.remove(consumer);
                    if (consumers.isEmpty()) {
                        // The map lock is already held here. addConsumer also takes the map lock
                        // before the list lock, so this is the only nesting order.
                        synchronized (this.listenersHighPriorityMap) {
                            this.listenersHighPriorityMap.remove(alarmUri);
                        }
                    } else {
                        unbind = false;
                    }
                }
            }
            }
        } else {
            unbind = super.removeConsumer(alarmUri, consumer);
        }
        return unbind;
    }
}
