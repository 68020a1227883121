/*
 * Declares the ACTIVATE_PROBING pcode: its opcode constants, one ArgumentSignature per argument,
 * and the accessors that implementations use to fill those arguments. ARGS_SIGNATURES fixes the
 * order of the arguments in the binary, and ARGUMENTS and ARGS_SIZE are derived from it.
 */
package com.briberia.monako.command.dictionary;

/**
 * Activate the probes of an entity of a streaming input.
 */
public interface ActivateProbing extends DevicePCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x0E;
    String OPCODE_LITERAL = "ACTIVATE_PROBING";
    String OPCODE_DESCRIPTION = "Activate the probes of an entity of a streaming input";
    /**
     * Class 0x0A and id 0x0E pack to 0x0A0E.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String INPUT_ID_LITERAL = "input_id";
    ArgumentSignature INPUT_ID_ARGUMENT = new ArgumentSignature(INPUT_ID_LITERAL, ArgumentType.SHORT,
            "Input number");
    String ENTITY_NAME_LITERAL = "entity_name";
    ArgumentSignature ENTITY_NAME_ARGUMENT = new ArgumentSignature(ENTITY_NAME_LITERAL, ArgumentType.STRING,
            "Entity type");
    String PROBE_NAME_LITERAL = "probe_name";
    ArgumentSignature PROBE_NAME_ARGUMENT = new ArgumentSignature(PROBE_NAME_LITERAL, ArgumentType.STRING,
            "Probe name");
    String ENTITY_OFFSET_LITERAL = "entity_offset";
    ArgumentSignature ENTITY_OFFSET_ARGUMENT = new ArgumentSignature(ENTITY_OFFSET_LITERAL, ArgumentType.INT,
            "Offset of the probe data in the entity");
    String PROPERTY_STATE_LIST_LITERAL = "property_state_list";
    ArgumentSignature PROPERTY_STATE_LIST_ARGUMENT = new ArgumentSignature(PROPERTY_STATE_LIST_LITERAL, ArgumentType.INT,
            "One bit per property, bit 0 first: 1 active");

    /**
     * Interface fields initialize in textual order, so this array must stay above ARGUMENTS, which
     * reads it.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_ID_ARGUMENT, ENTITY_NAME_ARGUMENT, PROBE_NAME_ARGUMENT, ENTITY_OFFSET_ARGUMENT, PROPERTY_STATE_LIST_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * Counts only the 2-byte length field of each STRING, so the five arguments after the slot
     * give 2 + 2 + 2 + 4 + 4 = 14 bytes plus the size of the slot.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setInputId(short value);

    short getInputId();

    void setEntityName(String value);

    String getEntityName();

    void setProbeName(String value);

    String getProbeName();

    void setEntityOffset(int value);

    int getEntityOffset();

    /**
     * Takes one boolean per property; the argument is an INT, which has room for 32 bits.
     */
    void setPropertyStateList(boolean[] value);

}
