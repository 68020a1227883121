/*
 * Callback that receives the head coordinates of an event.
 */
package com.briberia.adapters.rcpagent.events;

import com.briberia.adapter.vroom.data.HeadCoordinates;

public interface EventListener {
	void processEvent(HeadCoordinates coords);
 
}
