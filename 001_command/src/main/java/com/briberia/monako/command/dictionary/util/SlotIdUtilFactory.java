package com.briberia.monako.command.dictionary.util;

import com.briberia.monako.map.bundle.UriBundleUtil;

/**
 * Gives the SlotIdUtil of the process: the slot bundle of the frame model.
 */
public final class SlotIdUtilFactory {

    private SlotIdUtilFactory() {
    }

    public static SlotIdUtil getSlotIdUtil() {
        return UriBundleUtil.getInstance();
    }
}
