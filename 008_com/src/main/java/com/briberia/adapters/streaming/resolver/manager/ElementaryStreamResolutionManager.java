/*
 * Keeps elementary stream source descriptors for a single program in step with database changes.
 * Once register() subscribes it to elementary-stream DAO events, processEvent sends each add,
 * update or delete to a handler. The add and update handlers keep only beans whose program matches
 * the uuid given at construction. The delete handler keeps only uuids this manager already
 * handles, then lets the base class act and revalidates the handled beans. Descriptors are taken
 * from and returned to the shared StreamSourceDescriptorRegistry. dispose() removes the same
 * subscription that register() added.
 */
package com.briberia.adapters.streaming.resolver.manager;

import com.briberia.adapters.streaming.resolver.descriptor.ElementaryStreamSourceDescriptor;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptorRegistry;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverDAOEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventDispatcher;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventListener;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventType;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ElementaryStreamResolutionManager extends AbstractStreamResolutionManager<ElementaryStreamSourceDescriptor>
    implements StreamingResolverEventListener {

  private static final Log log = LogFactory.getLog(ElementaryStreamResolutionManager.class);

  /**
   * Program uuid used as the filter for add and update events; StringUtils.equals treats two nulls
   * as equal, so a null uuid matches beans with no program.
   */
  private final String programBeanUuid;

  public ElementaryStreamResolutionManager(String programBeanUuid) {
    this.programBeanUuid = programBeanUuid;
  }

  public void register() {
    StreamingResolverEventDispatcher dispatcher = StreamingResolverEventDispatcher.getInstance();
    dispatcher.addEventListener(StreamingResolverEventType.ELEMENTARY_STREAM_DAO_EVENT, this);
  }

  public void dispose() {
    StreamingResolverEventDispatcher dispatcher = StreamingResolverEventDispatcher.getInstance();
    dispatcher.removeEventListener(StreamingResolverEventType.ELEMENTARY_STREAM_DAO_EVENT, this);
  }

  @Override
  protected String getStreamUri(String uri) {
    return StreamingUriHelper.getElementaryStreamUri(uri);
  }

  @Override
  protected ElementaryStreamSourceDescriptor createStreamSourceDescriptor(String streamUri) {
    // Descriptors come from the shared registry instead of being built here, and each one must go
    // back through disposeStreamSourceDescriptor.
    return StreamSourceDescriptorRegistry.getInstance().getElementaryStreamSourceDescriptor(streamUri);
  }

  @Override
  protected void disposeStreamSourceDescriptor(ElementaryStreamSourceDescriptor descriptor) {
    StreamSourceDescriptorRegistry.getInstance().freeElementaryStreamSourceDescriptor(descriptor);
  }

  /**
   * The base class records the bean before validation runs, so the new bean is part of the
   * revalidated set.
   */
  public void processBeanAddEvent(ElementaryStreamBean addedBean) {
    if (StringUtils.equals(addedBean.getProgram(), programBeanUuid)) {
      super.processBeanAddEvent(addedBean);
      validateHandledBeans();
    }
  }

  /**
   * The bean set is not changed here; a matching update only triggers revalidation, and updates
   * for other programs are ignored.
   */
  public void processBeanUpdateEvent(ElementaryStreamBean updatedBean) {
    if (StringUtils.equals(updatedBean.getProgram(), programBeanUuid)) {
      validateHandledBeans();
    }
  }

  @Override
  public void processBeanDeleteEvent(String deletedBeanUuid) {
    if (this.isHandlingBean(deletedBeanUuid)) {
      super.processBeanDeleteEvent(deletedBeanUuid);
      validateHandledBeans();
    }
  }

  public void processEvent(StreamingResolverEvent event) {
    if (event.getEventType() == StreamingResolverEventType.ELEMENTARY_STREAM_DAO_EVENT) {
      // This unchecked cast relies on the event-type test above; an ELEMENTARY_STREAM_DAO_EVENT is
      // taken to carry an ElementaryStreamBean.
      StreamingResolverDAOEvent<ElementaryStreamBean> elementaryDaoEvent =
          (StreamingResolverDAOEvent<ElementaryStreamBean>)event;
      switch (elementaryDaoEvent.getDaoEvent().getValue()) {
        case DatabaseEventTypeEnum.ADD_VALUE:
          this.processBeanAddEvent(elementaryDaoEvent.getBean());
          break;
        case DatabaseEventTypeEnum.UPDATE_VALUE:
          this.processBeanUpdateEvent(elementaryDaoEvent.getBean());
          break;
        case DatabaseEventTypeEnum.DELETE_VALUE:
          this.processBeanDeleteEvent(elementaryDaoEvent.getUuid());
          break;
        default:
          // UPDATEALL and any other value are not handled here and are only logged.
          log.warn("processEvent - Received an unsupported DAO event: " + elementaryDaoEvent);
          break;
      }
    } else {
      log.warn("processEvent - Received un-supported event: " + event);
    }
  }

  @Override
  public String toString() {
    // The program uuid tells apart the many per-program instances in log output.
    return "ElementaryStreamResolutionManager[" + programBeanUuid + "]";
  }

  public boolean isUriSupported(String uri) {
    return StreamingUriHelper.isElementaryStreamUri(uri);
  }
}
