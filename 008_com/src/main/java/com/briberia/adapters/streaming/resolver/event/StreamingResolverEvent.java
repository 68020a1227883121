package com.briberia.adapters.streaming.resolver.event;

/**
 * Abstract class for StreamingResolver events.
 */
public abstract class StreamingResolverEvent {

	/**
	 * Volatile so isConsumed sees the dispatcher thread's write without taking the lock.
	 */
	private volatile boolean consumed = false;
	private final StreamingResolverEventType eventType;

	/**
	 * Creates a streaming resolver event.
	 * @param eventType the eventType of the streaming resolver event
	 */
	public StreamingResolverEvent(StreamingResolverEventType eventType) {
		this.eventType = eventType;
	}

	/**
	 * Returns the streaming resolver event eventType.
	 * @return the streaming resolver event eventType
	 */
	public StreamingResolverEventType getEventType() {
		return eventType;
	}

	@Override
	public String toString() {
		return "Event: " + eventType;
	}

	public boolean isConsumed() {
		return consumed;
	}
	
	/**
	 * Called by the dispatcher after all listeners have run, even if no listener was registered.
	 * notifyAll wakes threads waiting on this event's monitor.
	 */
	void consume() {
		synchronized(this) {
			consumed = true;
			notifyAll();
		}
	}
	
}
