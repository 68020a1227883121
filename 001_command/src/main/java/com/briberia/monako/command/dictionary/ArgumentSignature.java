/*
 * Holds the name, type and description of one argument, none of which change after construction;
 * the literal is the name that prototypes, help and keys show.
 */
package com.briberia.monako.command.dictionary;

/**
 * Name, type and description of one pcode argument.
 */
public class ArgumentSignature {

    private final String literal;
    private final ArgumentType type;
    private final String description;

    public ArgumentSignature(String literal, ArgumentType type, String description) {
        this.literal = literal;
        this.type = type;
        this.description = description;
    }

    public String getLiteral() {
        return literal;
    }

    public ArgumentType getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Gives for example "input_id:SHORT", with the enum constant's name after the colon.
        return literal + ":" + type;
    }
}
