package com.briberia.monako.map.spi;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.DataManagerFactory;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.map.spi.local.LocalDataMapperFactory;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the update state mapper of each frame of the cluster of the frame model the konnector
 * reports, apart from the DAQ's mapper tree: each reads its frame's update state from the buffer
 * the konnector hands to its callbacks, at the base index plus the frame offset. Their data
 * stand under the cluster's "update" node, apart from the frames' own data.
 */
public class ClusterUpdateMapperBuilder {

    private final int baseIndex;

    private final WriterFactory writerFactory;

    public ClusterUpdateMapperBuilder(int theBaseIndex, WriterFactory theWriterFactory) {
        this.baseIndex = theBaseIndex;
        this.writerFactory = theWriterFactory;
    }

    /**
     * @return the FrameUpdateStateMapper of each frame of the cluster, in the model's order
     */
    public List build() throws ParserException, BuildFailureException, DataFactoryException {
        int frameId = KonnectorFactoryImpl.getKonnector().getFrameModelId();
        Equipment equipment = SystemAbstractModelManager.getInstance().retrieveFrameEquipment("" + frameId);
        if (equipment == null || equipment.getCluster() == null) {
            throw new BuildFailureException("No cluster in the model of frame " + frameId);
        }
        URINode systemURI;
        try {
            systemURI = URITreeNode.create(new URI("miranda.monako.daq", NativeInfo.getLocalAuthority(), null, null));
        } catch (URISyntaxException e) {
            throw new BuildFailureException("Invalid system URI: " + e.getMessage());
        }
        LocalDataMapperFactory factory = new LocalDataMapperFactory(systemURI, equipment, writerFactory);
        // the update states stand apart from the frames' own data: <cluster>/update/<frame>
        URIEncoder encoder = DataManagerFactory.getURIEncoder(systemURI);
        URINode updateURI = encoder.encodeURIEntityId(encoder.encodeURIClustertId(systemURI.toString()), "update");
        List result = new ArrayList();
        for (Object frame : equipment.getCluster().getFrames()) {
            result.add(factory.newFrameUpdateStateMapper(equipment.getId(), updateURI, (Frame) frame, baseIndex));
        }
        return result;
    }
}
