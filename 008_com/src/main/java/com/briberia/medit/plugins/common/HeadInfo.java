package com.briberia.medit.plugins.common;

import java.io.Serializable;

/**
 * Where a head of the layout is shown: the frame, slot and head number of its output. A head
 * not tied to an output yet is unassigned.
 */
public class HeadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int UNASSIGNED = -1;

    private final String frameName;

    private final int slotNumber;

    private final int headNumber;

    public HeadInfo(String frameName, int slotNumber, int headNumber) {
        this.frameName = frameName;
        this.slotNumber = slotNumber;
        this.headNumber = headNumber;
    }

    public boolean isUnassigned() {
        return frameName == null || slotNumber == UNASSIGNED || headNumber == UNASSIGNED;
    }

    public String getFrameName() {
        return frameName;
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    public int getHeadNumber() {
        return headNumber;
    }

    @Override
    public String toString() {
        return isUnassigned() ? "unassigned" : frameName + "/" + slotNumber + "/" + headNumber;
    }
}
