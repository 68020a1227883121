/*
 * Builds a descriptor for a program within a transport stream from its URI. The lookup goes from
 * the stream source to its network stream config and then to the program bean. Any failure
 * building the source info or the normalized URI leaves that value null rather than aborting. Each
 * descriptor owns an ElementaryStreamResolutionManager for its program's UUID. Stream activation,
 * probes and the DAQ entity hooks do nothing. Programs on NMOS receiver configs compare by the
 * base class fields alone, while all others also compare by program number.
 */
package com.briberia.adapters.streaming.resolver.descriptor;

import com.briberia.adapters.streaming.resolver.data.BindInfo;
import com.briberia.adapters.streaming.resolver.data.DaqEntity;
import com.briberia.adapters.streaming.resolver.data.StreamingTypes.StreamingType;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverDoNotExist;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverUnsupported;
import com.briberia.adapters.streaming.resolver.manager.ElementaryStreamResolutionManager;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriFactoryForGSM;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NmosReceiverConfigBean;
import com.briberia.monako.data.streaminginfo.ProgramStreamSourceInfo;
import com.briberia.monako.data.streaminginfo.StreamingSourceInfoFactory;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of the abstract AbstractStreamSourceDescriptor for
 * programs.
 */
public class ProgramSourceDescriptor extends AbstractStreamSourceDescriptor {
    /**
     * Used in equals and hashCode except for NMOS receiver programs.
     */
    private final int programNumber;
    /**
     * True when the network config is an NMOS receiver config, which makes the program number
     * ignored in equality.
     */
    private final boolean isNmosPrgDesc;

    private ProgramSourceDescriptor(final NetworkStreamConfigBean networkConfigBean,
                                            final String normalizedUri,
            final ProgramBean programBean,
            final ProgramStreamSourceInfo pgmSourceInfo) {
        // The slot number is narrowed to a byte. The resolution manager is created per descriptor
        // and keyed by the program UUID.
        super((byte)networkConfigBean.getNetworkAdapterSlotNumber(), 
              pgmSourceInfo, normalizedUri, programBean.getUUID(),
              new ElementaryStreamResolutionManager(programBean.getUUID()));

        programNumber = programBean.getNumber();
        isNmosPrgDesc = (networkConfigBean instanceof NmosReceiverConfigBean); 
    }


    public static ProgramSourceDescriptor createProgramSourceDescriptor(final String uri)
        throws StreamingResolverDoNotExist, StreamingResolverUnsupported {
        // An empty or null URI fails with an unchecked exception rather than one of the declared
        // resolver exceptions.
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
        ProgramBean programBean;
        String normalizedUri;
        ProgramStreamSourceInfo pgmSourceInfo;

        daoMngr = DAOManager.getFactory();

        sourceUUID = StreamingUriHelper.getSourceUuidFromUri(uri);
        if (sourceUUID == null) {
            throw new StreamingResolverDoNotExist("No SourceUuidFromUri for URI: " + uri);
        }

        streamSourceDAO = daoMngr.getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
        // Any retrieval failure is reported as StreamingResolverDoNotExist, and the cause is
        // dropped.
        try {
            streamSource = streamSourceDAO.retrieve(sourceUUID);
        } catch (Exception e) {
            throw new StreamingResolverDoNotExist("No StreamSourceBean in database for URI: " + uri);
        }

        networkConfigUUID = streamSource.getNetworkStreamConfig();
        if (networkConfigUUID == null) {
            throw new StreamingResolverDoNotExist("No NetworkStreamConfigBean UUID for URI: " + uri);
        }

        networkConfigDAO = daoMngr.getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
        try {
            networkConfigBean = networkConfigDAO.retrieve(networkConfigUUID);
        } catch (Exception e) {
            throw new StreamingResolverDoNotExist("No NetworkStreamConfigBean in database for URI: " + uri);
        }

        programBean = StreamingUriHelper.getProgramFromUri(uri);
        if (programBean == null) {
            throw new StreamingResolverDoNotExist("No ProgramBean in database for URI: " + uri);
        }

        // Both stay null if either factory call throws. A failure building the source info also
        // skips creating the normalized URI.
        pgmSourceInfo = null;
        normalizedUri = null;
        try {
            pgmSourceInfo = StreamingSourceInfoFactory.createProgramStreamSourceInfo(networkConfigBean, programBean);
            normalizedUri = StreamingUriFactoryForGSM.getInstance().createUri(programBean);
        } catch (Exception e) {
            // It is ok to have NULL PgmSourceInfo here.
        }

        final ProgramSourceDescriptor pgmDescriptor =
            new ProgramSourceDescriptor(networkConfigBean, normalizedUri,  programBean, pgmSourceInfo);

        return pgmDescriptor;
    }


    /**
     * Programs hold no stream of their own, so these lifecycle and probe hooks do nothing.
     */
    @Override
    protected void activateStream() {
        // Nothing
    }


    @Override
    protected void deactivateStream() {
        // Nothing
    }
    
    
    @Override
    protected void activateProbes(BindInfo bindInfo) {
        // Nothing
    }
    
    
    @Override
    protected void deactivateProbes(BindInfo bindInfo) {
        // Nothing
    }


    /**
     * No type name, source URI or streaming type exists at program level, so null is returned to
     * callers.
     */
    @Override
    protected String getStreamTypeName() {
        return null;
    }


    @Override
    protected String getStreamSourceUri() {
        return null;
    }


    @Override
    public StreamingType getStreamingType() {
        return null;
    }


    @Override
    public String toString() {
        return "ProgramStreamDescriptor - Slot: " + getSlotId() + " StreamingSource " + getStreamingSource();
    }


    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            // For NMOS receivers, any two descriptors the base class finds equal are treated as
            // the same program, whatever their program numbers.
            if (isNmosPrgDesc) {
                return true;
            }
            return (programNumber == ((ProgramSourceDescriptor) obj).programNumber);
        } else {
            return false;
        }
    }


    @Override
    public int hashCode() {
        
        // Mirrors equals: the program number is mixed into the hash only when it takes part in the
        // comparison.
        if (isNmosPrgDesc) {
            return super.hashCode();
        } else {
            return super.hashCode() ^ programNumber;
        }
    }


    /**
     * Programs carry no DAQ entity, so the setter ignores its argument and the getter returns
     * null.
     */
    @Override
    public void setDaqEntity(DaqEntity entity) {
        // Do nothing
    }


    @Override
    public DaqEntity getDaqEntity() {
        // Do nothing
        return null;
    }
}
