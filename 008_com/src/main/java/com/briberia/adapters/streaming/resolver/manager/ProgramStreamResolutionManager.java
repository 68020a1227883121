/*
 * Keeps program source descriptors for a single transport stream in step with database changes to
 * program beans. register() subscribes it to program DAO events, and processEvent sends add,
 * update and delete to handlers. Add and update keep only beans whose stream source equals the
 * uuid given at construction. Delete keeps only uuids already handled, then updates the base class
 * state and revalidates. Descriptors are borrowed from and freed to the shared registry, and URIs
 * are mapped through StreamingUriHelper.
 */
package com.briberia.adapters.streaming.resolver.manager;

import com.briberia.adapters.streaming.resolver.descriptor.ProgramSourceDescriptor;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptorRegistry;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverDAOEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventDispatcher;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventListener;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventType;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProgramStreamResolutionManager extends AbstractStreamResolutionManager<ProgramSourceDescriptor>
    implements StreamingResolverEventListener {

  private static final Log log = LogFactory.getLog(ProgramStreamResolutionManager.class);

  /**
   * Uuid of the owning transport stream; it is compared with each program bean's getStreamSource,
   * and a null on both sides counts as a match.
   */
  private final String transportStreamUuid;

  public ProgramStreamResolutionManager(String transportStreamUuid) {
    this.transportStreamUuid = transportStreamUuid;
  }

  public void register() {
    // register() listens only for PROGRAM_DAO_EVENT, and dispose() must remove the same listener.
    StreamingResolverEventDispatcher dispatcher = StreamingResolverEventDispatcher.getInstance();
    dispatcher.addEventListener(StreamingResolverEventType.PROGRAM_DAO_EVENT, this);
  }

  public void dispose() {
    StreamingResolverEventDispatcher dispatcher = StreamingResolverEventDispatcher.getInstance();
    dispatcher.removeEventListener(StreamingResolverEventType.PROGRAM_DAO_EVENT, this);
  }

  @Override
  protected String getStreamUri(String uri) {
    // Turns a URI into its program form before the base class works with it.
    return StreamingUriHelper.getProgramUri(uri);
  }

  @Override
  protected ProgramSourceDescriptor createStreamSourceDescriptor(String streamUri) {
    return StreamSourceDescriptorRegistry.getInstance().getProgramSourceDescriptor(streamUri);
  }

  @Override
  protected void disposeStreamSourceDescriptor(ProgramSourceDescriptor descriptor) {
    StreamSourceDescriptorRegistry.getInstance().freeProgramSourceDescriptor(descriptor);
  }

  public void processBeanAddEvent(ProgramBean addedBean) {
    // Programs on other transport streams are skipped; for a matching bean the base class adds it
    // first, so validation sees it.
    if (StringUtils.equals(addedBean.getStreamSource(), transportStreamUuid)) {
      super.processBeanAddEvent(addedBean);
      validateHandledBeans();
    }
  }

  public void processBeanUpdateEvent(ProgramBean updatedBean) {
    // A matching update leaves the handled set as it is and only revalidates it.
    if (StringUtils.equals(updatedBean.getStreamSource(), transportStreamUuid)) {
      validateHandledBeans();
    }
  }

  @Override
  public void processBeanDeleteEvent(String deletedBeanUuid) {
    // Deletes give only a uuid, so membership is tested against the handled beans instead of the
    // stream source.
    if (this.isHandlingBean(deletedBeanUuid)) {
      super.processBeanDeleteEvent(deletedBeanUuid);
      validateHandledBeans();
    }
  }

  public void processEvent(StreamingResolverEvent event) {
    if (event.getEventType() == StreamingResolverEventType.PROGRAM_DAO_EVENT) {
      // The cast depends on the PROGRAM_DAO_EVENT check just above.
      StreamingResolverDAOEvent<ProgramBean> programDaoEvent = (StreamingResolverDAOEvent<ProgramBean>)event;
      switch (programDaoEvent.getDaoEvent().getValue()) {
        case DatabaseEventTypeEnum.ADD_VALUE:
          this.processBeanAddEvent(programDaoEvent.getBean());
          break;
        case DatabaseEventTypeEnum.UPDATE_VALUE:
          this.processBeanUpdateEvent(programDaoEvent.getBean());
          break;
        case DatabaseEventTypeEnum.DELETE_VALUE:
          this.processBeanDeleteEvent(programDaoEvent.getUuid());
          break;
        default:
          // Any DAO value other than add, update or delete, UPDATEALL included, is only logged.
          log.warn("processEvent - Received an unsupported DAO event: " + programDaoEvent);
          break;
      }
    } else {
      log.warn("processEvent - Received un-supported event: " + event);
    }

  }

  @Override
  public String toString() {
    // The transport stream uuid tells apart per-stream instances in logs.
    return "ProgramStreamResolutionManager[" + transportStreamUuid + "]";
  }

  public boolean isUriSupported(String uri) {
    return StreamingUriHelper.isProgramUri(uri);
  }
}
