package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.util.Arrays;

/**
 * The base of the generated mappers of the aspect ratio entity (AFD, WSS). The generated map()
 * writes the values read in the buffer, then calls {@link #debounce()}: a change of the AFD and WSS
 * values and presences is kept only once it has been read the same nbFrames times in a row (the
 * "nbFrames" calibration); until then the data keeps its last stable values.
 */
public abstract class AbstractVideoAspectRatioMapper extends AbstractEntityMapper {

    /** the values the data shows: AFD VI, AFD 2016, WSS and their three presences */
    private int[] stable;

    /** the changed values being confirmed, and how many reads in a row gave them */
    private int[] pending;
    private int pendingCount;

    public AbstractVideoAspectRatioMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void debounce() throws DataException {
        VideoAspectRatioData d = (VideoAspectRatioData) data;
        int[] read = { d.getAFDVIValue(), d.getAFD2016Value(), d.getWSSValue(), d.getAFDVIRawPresence(),
                d.getAFD2016RawPresence(), d.getWSSRawPresence() };
        if (stable == null || Arrays.equals(read, stable)) {
            stable = read;
            pending = null;
            pendingCount = 0;
            return;
        }
        if (Arrays.equals(read, pending)) {
            pendingCount++;
        } else {
            pending = read;
            pendingCount = 1;
        }
        if (pendingCount >= d.getNbFrames()) {
            stable = read;
            pending = null;
            pendingCount = 0;
            return;
        }
        d.setAFDVIValue(stable[0]);
        d.setAFD2016Value((byte) stable[1]);
        d.setWSSValue((short) stable[2]);
        d.setAFDVIPresence((short) stable[3]);
        d.setAFD2016Presence((short) stable[4]);
        d.setWSSPresence((short) stable[5]);
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        stable = null;
        pending = null;
        pendingCount = 0;
    }
}
