package com.briberia.monako.command.dictionary;

/**
 * A pcode that sets an option of a card (a device register or a licensed feature).
 */
public interface SetOptionPCode extends DevicePCode {
}
