package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;

/**
 * A pcode addressed to the card of one slot; the slot is its first argument.
 */
public interface SlotPCode extends PCode {

    String DESTINATION_SLOT_LITERAL = "destination_slot_id";
    String DESTINATION_SLOT_DESCRIPTION = "Slot ID of the destination card";
    ArgumentSignature DESTINATION_SLOT_ARGUMENT = new ArgumentSignature(DESTINATION_SLOT_LITERAL, ArgumentType.BYTE,
            DESTINATION_SLOT_DESCRIPTION);

    void setDestinationSlotId(byte slotId);

    byte getDestinationSlotId();
}
