/*
 * Receives each batch of items released by a TickQueue, in queue order.
 */
package com.briberia.commons.util.queue;

import java.util.List;

public interface TickQueueDataSink<ItemType> {
	void unqueue(List<ItemType> objects);
}
