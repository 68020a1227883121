package com.briberia.adapters.generic;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.sam.Property;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Makes the GSM alarm descriptors and alarms of the frame's statuses. The alarm URI is the data
 * URI resolved to this machine; a descriptor made from a data descriptor takes its name, its path
 * and whether it is textual. Descriptors are kept by the URI they were asked for until removed.
 * Listeners are told when the URIs of alarms changed.
 */
public class AlarmFactory implements UriResolverListener {

	private static final Log log = LogFactory.getLog(AlarmFactory.class);

	/** Alarm type of a state status, and of a text status. */
	private static final int STATE_TYPE = 1;
	private static final int TEXT_TYPE = 4;

	private final Map<String, AlarmDescriptor> descriptors = new HashMap<String, AlarmDescriptor>();

	private final List<AlarmFactoryUriChangeListener> listeners = new CopyOnWriteArrayList<AlarmFactoryUriChangeListener>();

	private UriResolver uriResolver;

	/** Must run before descriptors are made. */
	public void init() {
		uriResolver = new UriResolver();
	}

	public void addListener(AlarmFactoryUriChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AlarmFactoryUriChangeListener listener) {
		listeners.remove(listener);
	}

	/** Passes the changed URIs on to the listeners. */
	public void urisChanged(List<URI> uris) {
		for (AlarmFactoryUriChangeListener listener : listeners) {
			listener.alarmUrisChanged(uris);
		}
	}

	/** The descriptor of the alarm URI, made on first use. */
	public AlarmDescriptor newAlarmDescriptor(String theAlarmURI) {
		synchronized (descriptors) {
			AlarmDescriptor descriptor = descriptors.get(theAlarmURI);
			if (descriptor == null) {
				descriptor = new AlarmDescriptorImpl(resolve(URITreeNode.create(theAlarmURI)).toString());
				descriptors.put(theAlarmURI, descriptor);
			}
			return descriptor;
		}
	}

	/** The descriptor of the status the data descriptor describes, made on first use. */
	public AlarmDescriptor newAlarmDescriptor(DataDescriptor theData) {
		String key = theData.getURI().toString();
		synchronized (descriptors) {
			AlarmDescriptor descriptor = descriptors.get(key);
			if (descriptor == null) {
				Object context = theData.getSamContext();
				boolean textual = context instanceof Property && ((Property) context).isTextual();
				descriptor = new AlarmDescriptorImpl(resolve(theData.getURI()).toURI(), theData.getFriendlyName(),
						theData.getPathArray(), null, null, textual ? TEXT_TYPE : STATE_TYPE);
				descriptors.put(key, descriptor);
			}
			return descriptor;
		}
	}

	/** The descriptors of the data descriptors; null entries are left out. */
	public AlarmDescriptor[] newAlarmDescriptors(DataDescriptor[] theData) {
		List<AlarmDescriptor> result = new ArrayList<AlarmDescriptor>(theData.length);
		for (DataDescriptor data : theData) {
			if (data != null) {
				result.add(newAlarmDescriptor(data));
			}
		}
		return result.toArray(new AlarmDescriptor[result.size()]);
	}

	/** Forgets the descriptor kept for the alarm URI and returns it, or null. */
	public AlarmDescriptor removeAlarmDescriptor(String theAlarmURI) {
		synchronized (descriptors) {
			return descriptors.remove(theAlarmURI);
		}
	}

	/** A new alarm of the descriptor, in no known state yet; the caller sets its state. */
	public Alarm newAlarm(AlarmDescriptor theDescriptor) {
		return new AlarmImpl(theDescriptor, (byte) -3, (byte) -4, System.currentTimeMillis());
	}

	public Alarm[] newAlarms(AlarmDescriptor[] theDescriptors) {
		Alarm[] alarms = new Alarm[theDescriptors.length];
		for (int i = 0; i < alarms.length; i++) {
			alarms[i] = newAlarm(theDescriptors[i]);
		}
		return alarms;
	}

	/** The URI resolved to this machine, or as given when it cannot be resolved. */
	private URINode resolve(URINode uri) {
		try {
			return uriResolver.getResolvedURI(uri.toURI());
		} catch (URISyntaxException e) {
			log.warn("Cannot resolve the alarm URI " + uri + ": " + e.getMessage());
		} catch (IllegalArgumentException e) {
			log.warn("Cannot resolve the alarm URI " + uri + ": " + e.getMessage());
		}
		return uri;
	}
}
