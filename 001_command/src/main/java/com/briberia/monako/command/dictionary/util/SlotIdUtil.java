package com.briberia.monako.command.dictionary.util;

/**
 * Converts between the hardware slot ids of a frame and the logical slot ids shown to users.
 */
public interface SlotIdUtil {

    int getLogicalSlotId(int hardSlotId);

    int getHardSlotId(int logicalSlotId);
}
