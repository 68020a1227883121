/*
 * Keeps transport stream source descriptors for all stream sources in step with database changes
 * and bind requests. A single instance has no owner filter and subscribes to three event types:
 * stream source DAO events, network config DAO events and bind events. processEvent sends each one
 * to a private handler. A network config update becomes an update of the stream source that owns
 * it. Bind and unbind events go to bind and unbind. Descriptors are borrowed from and freed to the
 * shared registry, and dispose() removes all three subscriptions added by register().
 */
package com.briberia.adapters.streaming.resolver.manager;

import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptorRegistry;
import com.briberia.adapters.streaming.resolver.descriptor.TransportStreamSourceDescriptor;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverBindEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverDAOEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventDispatcher;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventListener;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventType;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransportStreamResolutionManager extends AbstractStreamResolutionManager<TransportStreamSourceDescriptor>
    implements StreamingResolverEventListener {

  private static final Log log = LogFactory.getLog(TransportStreamResolutionManager.class);

  public void register() {
    // Unlike the program and elementary managers, this one also receives BIND_EVENT, so bind
    // requests reach it through the dispatcher.
    StreamingResolverEventDispatcher dispatcher = StreamingResolverEventDispatcher.getInstance();
    dispatcher.addEventListener(StreamingResolverEventType.STREAM_SOURCE_DAO_EVENT, this);
    dispatcher.addEventListener(StreamingResolverEventType.NETWORK_CONFIG_DAO_EVENT, this);
    dispatcher.addEventListener(StreamingResolverEventType.BIND_EVENT, this);
  }

  public void dispose() {
    StreamingResolverEventDispatcher dispatcher = StreamingResolverEventDispatcher.getInstance();
    dispatcher.removeEventListener(StreamingResolverEventType.STREAM_SOURCE_DAO_EVENT, this);
    dispatcher.removeEventListener(StreamingResolverEventType.NETWORK_CONFIG_DAO_EVENT, this);
    dispatcher.removeEventListener(StreamingResolverEventType.BIND_EVENT, this);
  }

  @Override
  protected String getStreamUri(String uri) {
    // Reduces a URI to its stream-source form through StreamingUriHelper before the base class
    // uses it.
    return StreamingUriHelper.getStreamSourceUri(uri);
  }

  @Override
  protected TransportStreamSourceDescriptor createStreamSourceDescriptor(String streamUri) {
    return StreamSourceDescriptorRegistry.getInstance().getTransportStreamSourceDescriptor(streamUri);
  }

  @Override
  protected void disposeStreamSourceDescriptor(TransportStreamSourceDescriptor descriptor) {
    StreamSourceDescriptorRegistry.getInstance().freeTransportStreamSourceDescriptor(descriptor);
  }

  @SuppressWarnings("unchecked")
  public void processEvent(StreamingResolverEvent event) {
    switch (event.getEventType()) {
      case STREAM_SOURCE_DAO_EVENT:
        // The bean type check guards the unchecked cast; if the event type's bean type does not
        // match, the event is dropped without a log entry.
        if (event.getEventType().getBeanType() == BeanClassEnum.STREAM_SOURCE_BEAN) {
          this.processStreamSourceBeanEvent((StreamingResolverDAOEvent<StreamSourceBean>)event);
        }
        break;
      case NETWORK_CONFIG_DAO_EVENT:
        if (event.getEventType().getBeanType() == BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN) {
          this.processNetworkConfigBeanEvent((StreamingResolverDAOEvent<NetworkStreamConfigBean>)event);
        }
        break;
      case BIND_EVENT:
        this.processBindEvent((StreamingResolverBindEvent)event);
        break;
      default:
        log.warn("processEvent - Received un-supported event: " + event);
        break;
    }
  }

  private void processStreamSourceBeanEvent(StreamingResolverDAOEvent<StreamSourceBean> event) {
    // Stream source beans have no owner filter, so every add, update and delete goes straight to
    // the base class handlers.
    switch (event.getDaoEvent().getValue()) {
      case DatabaseEventTypeEnum.ADD_VALUE:
        this.processBeanAddEvent(event.getBean());
        break;
      case DatabaseEventTypeEnum.UPDATE_VALUE:
        this.processBeanUpdateEvent(event.getBean());
        break;
      case DatabaseEventTypeEnum.DELETE_VALUE:
        this.processBeanDeleteEvent(event.getUuid());
        break;
      case DatabaseEventTypeEnum.UPDATEALL_VALUE:
        // UPDATEALL names no single bean, so every handled bean is revalidated.
        this.validateHandledBeans();
        break;
      default:
        log.warn("processEvent - Received an unsupported DAO event: " + event);
        break;
    }
  }

  private void processNetworkConfigBeanEvent(StreamingResolverDAOEvent<NetworkStreamConfigBean> event) {
    switch (event.getDaoEvent().getValue()) {
      case DatabaseEventTypeEnum.DELETE_VALUE:
      // Adding or deleting a network config does nothing; only an update has an effect.
      case DatabaseEventTypeEnum.ADD_VALUE:
        // Not supported at this moment.
        break;
      case DatabaseEventTypeEnum.UPDATE_VALUE:
        // Let's get the source bean corresponding to the network config bean.
        StreamSourceBean sourceBean = StreamingUriHelper.getSourceBeanFromNetworkConfigBean(event.getBean());
        // A config with no matching source bean is ignored; otherwise the change is handled like
        // an update of that source.
        if (sourceBean != null) {
          this.processBeanUpdateEvent(sourceBean);
        }
        break;
      default:
        log.warn("processEvent - Received an unsupported DAO event: " + event);
        break;
    }
  }

  private void processBindEvent(StreamingResolverBindEvent event) {
    // Any bind event type other than BIND_EVENT or UNBIND_EVENT falls through both tests and is
    // ignored.
    if (event.getBindEventType() == StreamingResolverBindEvent.BindEventType.BIND_EVENT) {
      this.bind(event.getBindInfo());
    } else if (event.getBindEventType() == StreamingResolverBindEvent.BindEventType.UNBIND_EVENT) {
      // Unbind here passes false for unbindParentUris, so only the URI in the bind info is
      // released.
      this.unbind(event.getBindInfo(), false);
    }
  }

  @Override
  public String toString() {
    // A fixed name is enough because this manager is not tied to any single stream source.
    return "TransportStreamResolutionManager";
  }

  public boolean isUriSupported(String uri) {
    // The check accepts only stream-source URIs, so program and elementary URIs are left to their
    // own managers.
    return StreamingUriHelper.isStreamSourceUri(uri);
  }
}
