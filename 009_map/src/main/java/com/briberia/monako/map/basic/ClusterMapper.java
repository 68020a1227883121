/*
 * Holds the cluster model and its frame mappers, whose frame data setFrameMappers adds to the
 * cluster data. map only stamps the data's timestamp; reset resets each entity property mapper.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.sam.Cluster;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The root mapper of an equipment cluster; it holds the mappers of its frames.
 */
public class ClusterMapper extends AbstractDataMapper {

    private final Cluster cluster;

    private List<Mapper> frameMappers = new ArrayList<Mapper>();

    public ClusterMapper(String theOID, int theIndex, ClusterData theData, Cluster theCluster) throws DataException {
        super(theOID, theIndex, theData, theCluster);
        this.cluster = theCluster;
    }

    public Cluster getCluster() {
        return cluster;
    }

    /**
     * Sets the mappers of the frames of the cluster; their frame data join the cluster data.
     */
    public void setFrameMappers(List<Mapper> theFrameMappers) {
        // The given list replaces the held list as is, and each frame's data is added to the
        // cluster data.
        this.frameMappers = theFrameMappers;
        for (Mapper frameMapper : theFrameMappers) {
            ((ClusterData) entityData).addFrame((FrameData) frameMapper.getData());
        }
    }

    /**
     * toArray into a FrameMapper array requires every element to be a FrameMapper, or it throws
     * ArrayStoreException.
     */
    public FrameMapper[] getFrameMapperArray() {
        return frameMappers.toArray(new FrameMapper[frameMappers.size()]);
    }

    /**
     * The buffer is not read; only the timestamp is recorded.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        data.setTimestamp(timestamp);
    }

    public void reset(long timestamp) throws DataException {
        // Only the property mappers are reset; the frame mappers are not touched here.
        for (EntityPropertyMapper property : getEntityPropertyMapperArray()) {
            property.reset(timestamp);
        }
    }
}
