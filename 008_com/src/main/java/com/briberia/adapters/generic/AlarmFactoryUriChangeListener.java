package com.briberia.adapters.generic;

import java.net.URI;
import java.util.List;

/**
 * Told by the alarm factory when the URIs of alarms it made have changed.
 */
public interface AlarmFactoryUriChangeListener {

	void alarmUrisChanged(List<URI> uris);
}
