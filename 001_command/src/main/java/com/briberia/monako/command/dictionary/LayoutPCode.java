package com.briberia.monako.command.dictionary;

/**
 * A pcode that changes the layout of video windows on a head.
 */
public interface LayoutPCode extends SlotPCode {
}
