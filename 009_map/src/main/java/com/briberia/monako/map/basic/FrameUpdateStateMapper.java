/*
 * Maps a frame's update state entity. Mapping only stamps the data with the read time, and reset
 * passes the timestamp to each property mapper, which reads or restores the actual values. The
 * frame model is kept here as well as being given to the parent.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.FrameUpdateStateData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Frame;

import java.nio.ByteBuffer;

/**
 * The mapper of the update state of a frame; its values are read by its property mappers.
 */
public class FrameUpdateStateMapper extends AbstractDataMapper {

    private final Frame frame;

    public FrameUpdateStateMapper(String theOID, Frame theFrame, int theIndex, FrameUpdateStateData theData)
            throws DataException {
        super(theOID, theIndex, theData, theFrame);
        this.frame = theFrame;
    }

    public Frame getFrame() {
        return frame;
    }

    public FrameUpdateStateData getFrameUpdateStateData() {
        // The cast throws ClassCastException if entityData is not a FrameUpdateStateData.
        return (FrameUpdateStateData) entityData;
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        data.setTimestamp(timestamp);
    }

    /**
     * Unlike DeviceMapper.reset, there are no child entity mappers to reset here.
     */
    public void reset(long timestamp) throws DataException {
        for (EntityPropertyMapper property : getEntityPropertyMapperArray()) {
            property.reset(timestamp);
        }
    }
}
