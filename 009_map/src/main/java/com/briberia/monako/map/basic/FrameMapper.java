/*
 * A device mapper for a frame that also collects the mappers of the frame's slots, in the order
 * they are added.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * The mapper of a frame; it holds the mappers of its slots.
 */
public class FrameMapper extends DeviceMapper {

    /**
     * Unlike the entity mappers of DeviceMapper, this list keeps no cached array, and duplicates
     * are kept.
     */
    private final List<SlotMapper> slotMappers = new ArrayList<SlotMapper>();

    public FrameMapper(String theOID, int theIndex, FrameData theData, Frame theFrame) throws DataException {
        super(theOID, theIndex, theData, theFrame);
    }

    public Frame getFrame() {
        return (Frame) device;
    }

    public void addSlotMapper(SlotMapper aSlotMapper) {
        slotMappers.add(aSlotMapper);
    }

    /**
     * Builds a new array on each call, so a slot added later does not show up in an array already
     * returned.
     */
    public SlotMapper[] getSlotMapperArray() {
        return slotMappers.toArray(new SlotMapper[slotMappers.size()]);
    }
}
