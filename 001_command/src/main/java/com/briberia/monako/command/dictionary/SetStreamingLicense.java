/*
 * Defines the device command that enables a streaming option from an option code and a license
 * key. Both are strings, after the destination slot. It extends SetOptionPCode rather than
 * DevicePCode directly, so code that handles SetOptionPCode also covers this command. The opcode
 * comes from class 0x0A and id 0x13.
 */
package com.briberia.monako.command.dictionary;

/**
 * Enable a streaming option of the card with its license key.
 */
public interface SetStreamingLicense extends SetOptionPCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x13;
    String OPCODE_LITERAL = "SET_STREAMING_LICENSE";
    String OPCODE_DESCRIPTION = "Enable a streaming option of the card with its license key";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String CODE_LITERAL = "code";
    /**
     * STRING, unlike the numeric arguments of the other commands here, so setCode and getCode use
     * String.
     */
    ArgumentSignature CODE_ARGUMENT = new ArgumentSignature(CODE_LITERAL, ArgumentType.STRING,
            "Option code");
    String LICENSE_KEY_LITERAL = "license_key";
    ArgumentSignature LICENSE_KEY_ARGUMENT = new ArgumentSignature(LICENSE_KEY_LITERAL, ArgumentType.STRING,
            "License key");

    /**
     * Order: slot, then option code, then license key. The two STRING entries are the only ones
     * after the slot.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, CODE_ARGUMENT, LICENSE_KEY_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setCode(String value);

    String getCode();

    void setLicenseKey(String value);

    String getLicenseKey();

}
