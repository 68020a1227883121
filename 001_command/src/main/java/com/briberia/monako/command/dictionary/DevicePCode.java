package com.briberia.monako.command.dictionary;

/**
 * A pcode for a device (a card) as a whole.
 */
public interface DevicePCode extends SlotPCode {
}
