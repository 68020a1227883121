/*
 * Resolves an elementary-stream URI into a descriptor and records the details needed to activate
 * and compare it. The URI-based factory goes through four steps: it reads the source UUID from the
 * URI, loads the stream source bean and its network stream config bean through the DAOs, and gets
 * the elementary stream bean from the URI. For subtitle streams it then works out the page IDs,
 * and finally builds the source info and the normalized URI, keeping either as null if that step
 * fails. A second factory wraps source info the caller already has, with no URI or bean.
 * Activation hands the descriptor to DaqEntityRegistry, and equality adds the program UUID to the
 * base comparison.
 */
package com.briberia.adapters.streaming.resolver.descriptor;

import com.briberia.adapters.streaming.resolver.data.BindInfo;
import com.briberia.adapters.streaming.resolver.data.StreamingTypes.StreamingType;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverDoNotExist;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverUnsupported;
import com.briberia.adapters.streaming.resolver.registry.DaqEntityRegistry;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriFactoryForGSM;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.DescriptorFactory;
import com.briberia.icontrol.asi.mpegts.SubtitlingDescriptor;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.DescriptorBean;
import com.briberia.monako.data.bean.streaming.DescriptorDependentEsType;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.streaminginfo.DVBDetails;
import com.briberia.monako.data.streaminginfo.ElementaryStreamSourceInfo;
import com.briberia.monako.data.streaminginfo.StreamingSourceInfoFactory;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of the abstract AbstractStreamSourceDescriptor for
 * elementary streams.
 */
public class ElementaryStreamSourceDescriptor extends
        AbstractStreamSourceDescriptor {
    /**
     * Raw URI passed to the URI-based factory, which may be a GSM-unresolved form rather than the
     * normalized one; null for the other factory.
     */
    private final String esUri;
    /**
     * Database type of the stream; its short name also supplies streamingType.
     */
    private final ElementaryStreamType esStreamingType;
    /**
     * Null when the ES type's short name matches no StreamingType constant.
     */
    private final StreamingType streamingType;
    /**
     * Part of equals and hashCode, so two descriptors equal in the base class still differ when
     * they belong to different programs.
     */
    private final String programUUID;


    /**
     * The bean's UUID becomes the descriptor's bean UUID, and the bean also supplies the ES type
     * and the owning program UUID.
     */
    private ElementaryStreamSourceDescriptor(final byte slotId, final String normalizedUri,
                                             final ElementaryStreamBean bean, 
                                             final ElementaryStreamSourceInfo esSourceInfo,
                                             final String esUri) {
        super(slotId, esSourceInfo, normalizedUri, bean.getUUID(), null); // NULL
                                                                           // has
                                                                           // no
                                                                           // ElementaryStreamValidator
                                                                           // on
                                                                           // ES
                                                                           // level

        this.esUri = esUri;
        esStreamingType = bean.getElementaryStreamType();
        streamingType = getStreamingToElementaryStreamType(esStreamingType);
        programUUID = bean.getProgram();
    }
    
    
    private ElementaryStreamSourceDescriptor(final byte slotId, 
                                             final ElementaryStreamSourceInfo esSourceInfo, 
                                             final ElementaryStreamType esType) {
        // No normalized URI or bean UUID is known here, so the base class gets nulls for both,
        // along with no validator.
        super(slotId, esSourceInfo, null, null, null); 

        esUri = null;
        esStreamingType = esType;
        streamingType = getStreamingToElementaryStreamType(esType);
        // Kept non-null because equals and hashCode dereference it.
        programUUID = "";
    }
    
    
    /**
     * Looks up the StreamingType constant whose name equals the ES type's short name, and returns
     * null instead of failing when no such constant exists.
     */
    private StreamingType getStreamingToElementaryStreamType(final ElementaryStreamType esType) {
        StreamingType streamingType;
        try {
            streamingType = StreamingType.valueOf(esType.getShortName());
        } catch (IllegalArgumentException e) {
            streamingType = null;
        }
        return streamingType;
    }


    public static ElementaryStreamSourceDescriptor createElementaryStreamSourceDescriptor(final String uri)
        throws StreamingResolverDoNotExist, StreamingResolverUnsupported {
        // Thrown as an unchecked IllegalArgumentException rather than one of the declared resolver
        // exceptions.
        if (StringUtils.isEmpty(uri)) {
            throw new IllegalArgumentException("URI must be provided to create StreamSourceDescriptor.");
        }

        String sourceUUID;
        StreamSourceBean streamSource;
        DAOManager daoMngr;
        String networkConfigUUID;
        NetworkStreamConfigBean networkConfigBean;
        BeanDAO<StreamSourceBean> streamSourceDAO;
        BeanDAO<NetworkStreamConfigBean> networkConfigDAO;
        ElementaryStreamBean elementaryStreamBean;
        String normalizedUri;
        DVBDetails dvbSourceInfo;
        ElementaryStreamSourceInfo esSourceInfo;

        daoMngr = DAOManager.getFactory();

        sourceUUID = StreamingUriHelper.getSourceUuidFromUri(uri);
        if (sourceUUID == null) {
            throw new StreamingResolverDoNotExist("No SourceUuidFromUri. URI: " + uri);
        }

        streamSourceDAO = daoMngr.getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
        // Any lookup failure becomes StreamingResolverDoNotExist, and the original exception is
        // not kept as the cause.
        try {
            streamSource = streamSourceDAO.retrieve(sourceUUID);
        } catch (Exception e) {
            throw new StreamingResolverDoNotExist("No SourceUuid in database. URI: " + uri);
        }

        networkConfigUUID = streamSource.getNetworkStreamConfig();
        if (networkConfigUUID == null) {
            throw new StreamingResolverDoNotExist("No networkConfigUUID. URI: " + uri);
        }

        networkConfigDAO = daoMngr.getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
        try {
            networkConfigBean = networkConfigDAO.retrieve(networkConfigUUID);
        } catch (Exception e) {
            throw new StreamingResolverDoNotExist("No NetworkStreamConfigBean in database. URI: " + uri);
        }

        // The ES bean comes from the URI itself, not from the stream source loaded above; the
        // stream source is only used to reach the network config.
        elementaryStreamBean = StreamingUriHelper.getElementaryStreamFromUri(uri);
        if (elementaryStreamBean == null) {
            throw new StreamingResolverDoNotExist("No ElementaryStreamBean in database for URI: " + uri);
        }

        // DVB Subtitling
        dvbSourceInfo = getSubtitlingPages(elementaryStreamBean, uri);

        // Both default to null so a descriptor is still built when either factory call fails. If
        // the source-info call throws, the normalized URI is never attempted.
        normalizedUri = null;
        esSourceInfo = null;
         try {
            esSourceInfo = StreamingSourceInfoFactory.createElementaryStreamSourceInfo(networkConfigBean,
                    elementaryStreamBean, dvbSourceInfo);
            normalizedUri = StreamingUriFactoryForGSM.getInstance().createUri(elementaryStreamBean);
        } catch (Exception e) {
            // It is ok to have NULL esSourceInfo here
        }

        // The slot number is narrowed to a byte, so values above 127 wrap around, for example 200
        // becomes -56.
        final ElementaryStreamSourceDescriptor esDescriptor =
                new ElementaryStreamSourceDescriptor((byte) networkConfigBean.getNetworkAdapterSlotNumber(),
                        normalizedUri, elementaryStreamBean, esSourceInfo, uri);

        return esDescriptor;
    }
    
    
    /**
     * Creates an elementary stream descriptor for a given elementary stream source information.
     * 
     * @param slotId [IN] slot ID
     * @param esSourceInfo [IN] elementary stream source information 
     * @param esType [IN] elementary stream type
     * @return new instance of elementary stream descriptor
     */
    public static ElementaryStreamSourceDescriptor createElementaryStreamSourceDescriptor(
            final byte slotId,
            final ElementaryStreamSourceInfo esSourceInfo, 
            final ElementaryStreamType esType
            ) {

        // build instance
        final ElementaryStreamSourceDescriptor esDescriptor =
                new ElementaryStreamSourceDescriptor(
                    slotId, esSourceInfo, esType);
        
        return esDescriptor;
    }
    

    /**
     * Returns subtitle page details for the stream, or null when none apply. A DVB subtitling
     * stream is resolved from the stream's first DVB subtitling descriptor. An SCTE-27 stream gets
     * zero page IDs, and every other type gets null.
     */
    private static DVBDetails getSubtitlingPages(final ElementaryStreamBean elementaryStreamBean, final String uri)
            throws StreamingResolverUnsupported, StreamingResolverDoNotExist {
        DescriptorBean subtitleDescriptorBean;
        short tag;
        DescriptorDependentEsType ddType;
        SubtitlingDescriptor subtitleDescriptor;
        Iterator<SubtitlingDescriptor.Subtitling> it;
        SubtitlingDescriptor.Subtitling subtitling;
        String langCode;
        int langIndex;
        int countLangOccurences;
        DVBDetails dvbSourceInfo;

        if (elementaryStreamBean == null) {
            throw new StreamingResolverDoNotExist("No ElementaryStreamBean in database for URI: " + uri);
        }

        dvbSourceInfo = null;
        // The language code and its occurrence index both come from the URI, so one PID carrying
        // several subtitle languages can be addressed per language.
        if (elementaryStreamBean.getElementaryStreamType() == ElementaryStreamType.DVB_SUBTITLING) {
            langCode = StreamingUriHelper.getElementaryStreamLanguageFromUri(uri);
            langIndex = StreamingUriHelper.getElementaryStreamPidIndexFromUri(uri);

            countLangOccurences = 0;
            subtitleDescriptor = null;
            // Descriptors are checked in bean order. Each tag is mapped to a descriptor-dependent
            // type, and only a DVB subtitling tag is decoded.
            for (DescriptorBean descriptor : elementaryStreamBean.getDescriptors()) {
                tag = descriptor.getTag();
                ddType = DescriptorDependentEsType.valueOf(tag);

                if (ddType == DescriptorDependentEsType.DVB_SUBTITLING) {
                    subtitleDescriptor =
                        (SubtitlingDescriptor) new DescriptorFactory().getDescriptor(tag, descriptor.getLength(),
                                new BitStreamReader(descriptor.getData()));

                    // Without a language in the URI, the descriptor's first page and first
                    // ancillary page are used.
                    if (StringUtils.isEmpty(langCode)) {
                        dvbSourceInfo =
                            new DVBDetails(subtitleDescriptor.getFirstPageId(), subtitleDescriptor
                                    .getFirstAncillaryPageId());
                    } else {
                        it = subtitleDescriptor.getSubtitlings().iterator();
                        while (it.hasNext()) {
                            subtitling = it.next();

                            // The language match ignores case. The index counts matches only,
                            // starting at zero, so with langIndex 1 and entries eng, fra, eng, the
                            // first eng raises the count to 1, fra is skipped, and the second eng
                            // is selected.
                            if (langCode.compareToIgnoreCase(subtitling.getLanguageCode()) == 0) {
                                if (countLangOccurences == langIndex) {
                                    dvbSourceInfo = new DVBDetails(subtitling.getPageId(), subtitling.getAncillaryPageId());
                                    break;
                                }

                                countLangOccurences++;
                            }
                        }
                    }

                    // Only the first DVB subtitling descriptor is examined. If no entry matches
                    // the language and index, the result stays null.
                    break;
                }
            }
        } else if (elementaryStreamBean.getElementaryStreamType() == ElementaryStreamType.SCTE27_SUBTITLING) {
            // SCTE-27 carries no DVB page IDs, so zeros are used to give a non-null details
            // object.
            dvbSourceInfo = new DVBDetails(0, 0);
        }
        return dvbSourceInfo;
    }


    @Override
    protected void activateStream() {
        // Registers this descriptor with the shared DAQ registry; deactivateStream releases the
        // same entry.
        DaqEntityRegistry.getInstance().allocateDaqEntity(this);
    }


    @Override
    protected void deactivateStream() {
        DaqEntityRegistry.getInstance().freeDaqEntity(this);
    }


    @Override
    protected String getStreamTypeName() {
        return esStreamingType.getShortName();
    }


    @Override
    protected String getStreamSourceUri() {
        // Built from the raw URI kept at construction.
        return StreamingUriHelper.getElementaryStreamUri(esUri);
    }


    public StreamingType getStreamingType() {
        return streamingType;
    }


    @Override
    protected void handleDataLoss(BindInfo bindInfo) {
        // A null bind info is ignored; otherwise the data-loss handling is delegated to it.
        if (bindInfo != null) {
            bindInfo.handleDataLoss();
        }
    }


    @Override
    public String toString() {
        return "ElementaryStreamDescriptor - Slot: " + getSlotId() + " StreamingSource " + getStreamingSource();
    }


    @Override
    public String getDescription(final String indent) {
        StringBuffer description;

        description = new StringBuffer();

        // Appends one line to the base description, indented three spaces further than the indent
        // passed in.
        description.append(super.getDescription(indent));

        description.append(indent + "   ");
        description.append("Streaming type: ");
        description.append(esStreamingType);
        description.append(LINE_SEPARATOR);

        return description.toString();
    }


    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            // The cast relies on super.equals having already accepted obj.
            return programUUID.equals(((ElementaryStreamSourceDescriptor) obj).programUUID);
        } else {
            return false;
        }
    }


    @Override
    public int hashCode() {
        // XOR with the program UUID hash keeps hashCode consistent with the extra equals check.
        return super.hashCode() ^ programUUID.hashCode();
    }
}
