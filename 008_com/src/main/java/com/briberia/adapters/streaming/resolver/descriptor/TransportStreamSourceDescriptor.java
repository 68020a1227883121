package com.briberia.adapters.streaming.resolver.descriptor;

import com.briberia.adapters.streaming.resolver.data.BindInfo;
import com.briberia.adapters.streaming.resolver.data.DaqEntity;
import com.briberia.adapters.streaming.resolver.data.StreamingTypes;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverDoNotExist;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverUnsupported;
import com.briberia.adapters.streaming.resolver.manager.ProgramStreamResolutionManager;
import com.briberia.adapters.streaming.resolver.registry.DaqEntityRegistry;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriFactoryForGSM;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.streaminginfo.StreamingSourceInfoFactory;
import com.briberia.monako.data.streaminginfo.TransportStreamSourceInfo;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Transport stream descriptor for managing transport streams. The descriptor is used when a streaming URI with a source uuid as last parameter is received.
 */
public class TransportStreamSourceDescriptor extends AbstractStreamSourceDescriptor {
  /**
   * Short type name returned by getStreamTypeName for every transport stream descriptor.
   */
  private static final String SET_STREAMING_SOURCE_TYPE = "ts";

  private static final Logger log = Logger.getLogger(TransportStreamSourceDescriptor.class);

  /**
   * Keeps the URI exactly as received, unlike the normalized URI passed to the superclass;
   * getStreamSourceUri is derived from this one.
   */
  private final String transportStreamUri;

  /**
   * Creates a TransportStreamDescriptor.
   * 
   * @param slotId the capture device slot id
   * @param streamingSourceUri the streaming sources uri
   * @param streamingSourceUUID the streaming sources uuid
   * @param dbInfo the transport stream source info
   * @param transportStreamUri the transport stream uri
   */
  private TransportStreamSourceDescriptor(byte slotId, String streamingSourceUri, String streamingSourceUUID, TransportStreamSourceInfo dbInfo, String transportStreamUri) {
    // The program resolution manager is keyed by the source UUID, the last parameter of the URI.
    super(slotId, dbInfo, streamingSourceUri, streamingSourceUUID, new ProgramStreamResolutionManager(streamingSourceUUID));

    this.transportStreamUri = transportStreamUri;
  }

  /**
   * Creates a transport stream descriptor.
   * 
   * @param uri the stream descriptor uri
   * @return the created transport stream descriptor
   * @throws StreamingResolverDoNotExist thrown if the stream source or its network config cannot be found
   * @throws StreamingResolverUnsupported thrown if the uri is not supported
   */
  public static TransportStreamSourceDescriptor createTransportStreamSourceDescriptor(String uri) throws StreamingResolverDoNotExist, StreamingResolverUnsupported {

    // Null and "" are both rejected before any lookup.
    if (StringUtils.isEmpty(uri)) {
      throw new IllegalArgumentException("URI must be provided to create StreamSourceDescriptor.");
    }

    // get the streamsourceuuid
    String transportStreamUuid = StreamingUriHelper.getSourceUuidFromUri(uri);
    // A URI without a source UUID is reported as a missing source, not as unsupported.
    if (transportStreamUuid == null) {
      throw new StreamingResolverDoNotExist("No SourceUuidFromUri for URI: " + uri);
    }

    // get the streamsourcebean from the database
    BeanDAO<StreamSourceBean> streamSourceDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
    StreamSourceBean streamSource;
    // Any lookup exception is turned into StreamingResolverDoNotExist, and the cause is not kept.
    try {
      streamSource = streamSourceDAO.retrieve(transportStreamUuid);
    } catch (Exception e) {
      throw new StreamingResolverDoNotExist("No StreamSourceBean in database for URI: " + uri);
    }

    // get the networkstreamconfigbean uuid
    String networkConfigUUID = streamSource.getNetworkStreamConfig();
    // The source bean only names its network config by UUID, so a second lookup is needed to get
    // the slot.
    if (networkConfigUUID == null) {
      throw new StreamingResolverDoNotExist("No NetworkStreamConfigBean UUID for URI: " + uri);
    }

    // get the networkstreamconfigbean from the database
    BeanDAO<NetworkStreamConfigBean> networkConfigDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
    NetworkStreamConfigBean networkConfig;
    try {
      networkConfig = networkConfigDAO.retrieve(networkConfigUUID);
    } catch (Exception e) {
      throw new StreamingResolverDoNotExist("No NetworkStreamConfigBean in database for URI: " + uri);
    }

    TransportStreamSourceInfo transportStreamSourceInfo = null;
    // The slot comes from the network config's adapter, not from the URI.
    int slotId = networkConfig.getNetworkAdapterSlotNumber();
    String normalizedUri = null;

    // failures leave source info and normalized uri unset
    try { 
      transportStreamSourceInfo = StreamingSourceInfoFactory.createTransportStreamInfo(networkConfig);
      normalizedUri = StreamingUriFactoryForGSM.getInstance().createUri(streamSource);
    } catch (Exception e) {
      log.error("Cannot create transport stream source info or URI for URI: " + uri, e);
    }
    
    // The cast keeps only the low 8 bits of the slot number, so 200 becomes -56. Source info and
    // normalized URI may be null here.
    return new TransportStreamSourceDescriptor((byte) slotId, normalizedUri, transportStreamUuid, transportStreamSourceInfo, uri);
  }


  @Override
  protected void activateStream() {
    // Allocation and release go through the shared registry, so every activation must be matched
    // by a deactivation.
    DaqEntityRegistry.getInstance().allocateDaqEntity(this);
  }

  @Override
  protected void deactivateStream() {
    DaqEntityRegistry.getInstance().freeDaqEntity(this);
  }

  @Override
  protected String getStreamTypeName() {
    return SET_STREAMING_SOURCE_TYPE;
  }

  @Override
  protected String getStreamSourceUri() {
    return StreamingUriHelper.getStreamSourceUri(transportStreamUri);
  }

  @Override
  public String toString() {
    // Shows "invalid" as the input while no DAQ entity is set on this descriptor.
    return "TransportStreamDescriptor - Slot: " + getSlotId() + " InputId: " + ((daqEntity != null) ? daqEntity.getInputNumber() : "invalid") + " StreamingSource "
        + getStreamingSource();
  }

  public StreamingTypes.StreamingType getStreamingType() {
    return StreamingTypes.StreamingType.ts;
  }

  @Override
  protected void activateProbes(BindInfo bindInfo) {
		// Program URIs never reach the superclass, so probes are only started for
		// whole-transport-stream binds.
		if(!StreamingUriHelper.isProgramUri(bindInfo.getUri().toString())) {
	    if(log.isDebugEnabled()) {
	    	log.debug("Not a program uri activating probe for " + bindInfo);
	    }
			super.activateProbes(bindInfo);
		}
  }

  @Override
  protected void deactivateProbes(BindInfo bindInfo) {
		// Must use the same test as activateProbes, so that only probes that were started get
		// stopped.
		if(!StreamingUriHelper.isProgramUri(bindInfo.getUri().toString())) {
			if(log.isDebugEnabled()) {
				log.debug("Not a program uri deactivating probe for " + bindInfo);
			}			
			super.deactivateProbes(bindInfo);
		}
  }

	@Override
	public DaqEntity getDaqEntity() {
		return daqEntity;
	}
}
