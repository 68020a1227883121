/*
 * Orders ParamQueueItems by their keys using natural String ordering.
 */
package com.briberia.adapters.agent.calibration.queue;

import java.util.Comparator;

public class ControlQueueItemComparator implements Comparator<ParamQueueItem> {

	 public int compare(ParamQueueItem item1, ParamQueueItem item2) {
	     return (item1.getKey().compareTo(item2.getKey()));
	}

}
