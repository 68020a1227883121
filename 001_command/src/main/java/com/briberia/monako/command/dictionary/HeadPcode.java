package com.briberia.monako.command.dictionary;

/**
 * A pcode for one display head of a card; the head number follows the destination slot.
 */
public interface HeadPcode extends SlotPCode {

    String HEAD_NO_LITERAL = "head_no";
    String HEAD_NO_DESCRIPTION = "Head number on the destination card";
    ArgumentSignature HEAD_NO_ARGUMENT = new ArgumentSignature(HEAD_NO_LITERAL, ArgumentType.BYTE,
            HEAD_NO_DESCRIPTION);
}
