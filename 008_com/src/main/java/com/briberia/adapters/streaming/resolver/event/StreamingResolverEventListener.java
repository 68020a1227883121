package com.briberia.adapters.streaming.resolver.event;

/**
 * The streaming resolver event listener can be registered to the streaming resolver event dispatcher to get events.
 * Every event is delivered via processEvent method.
 */
public interface StreamingResolverEventListener {

  /**
   * Processes the streaming resolver event.
   * @param streamingResolverEvent the streaming resolver event to process
   */
  void processEvent(StreamingResolverEvent streamingResolverEvent);

}
