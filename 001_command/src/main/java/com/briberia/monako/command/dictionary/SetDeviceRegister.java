/*
 * Declares a command that writes an INT value into a register chosen by a SHORT device identifier
 * and a SHORT register identifier. It extends SetOptionPCode rather than DevicePCode.
 * ARGS_SIGNATURES lists four entries with the inherited destination slot first, and ARGUMENTS and
 * ARGS_SIZE derive from it. ACCESSOR_ALIASES pairs a second accessor name with an existing
 * argument.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set a register of a device of the card.
 */
public interface SetDeviceRegister extends SetOptionPCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x01;
    String OPCODE_LITERAL = "SET_DEVICE_REGISTER";
    String OPCODE_DESCRIPTION = "Set a register of a device of the card";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String DEVICE_ID_LITERAL = "device_id";
    ArgumentSignature DEVICE_ID_ARGUMENT = new ArgumentSignature(DEVICE_ID_LITERAL, ArgumentType.SHORT,
            "Device identifier on the card");
    String REGISTER_ID_LITERAL = "register_id";
    ArgumentSignature REGISTER_ID_ARGUMENT = new ArgumentSignature(REGISTER_ID_LITERAL, ArgumentType.SHORT,
            "Register identifier in the device");
    String VALUE_LITERAL = "value";
    /**
     * The value is a signed Java int, so register values from 0x80000000 upward are passed as
     * negative ints.
     */
    ArgumentSignature VALUE_ARGUMENT = new ArgumentSignature(VALUE_LITERAL, ArgumentType.INT,
            "Value written to the register");

    /**
     * Holds 4 entries: destination slot, device id, register id and value.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, DEVICE_ID_ARGUMENT, REGISTER_ID_ARGUMENT, VALUE_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /** getRegistryId reads register_id. */
    String[] ACCESSOR_ALIASES = { "RegistryId=register_id" };

    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setDeviceId(short value);

    short getDeviceId();

    void setRegisterId(short value);

    short getRegisterId();

    /**
     * The only int-typed pair, matching VALUE_ARGUMENT.
     */
    void setValue(int value);

    int getValue();

    /**
     * Same as getRegisterId.
     */
    short getRegistryId();

}
