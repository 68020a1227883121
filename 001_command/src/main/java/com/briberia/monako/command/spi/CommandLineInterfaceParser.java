package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.OpcodeEnum;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a pcode typed as its opcode literal followed by one value per argument, in the order of
 * the prototype. Numbers are decimal or 0x hexadecimal; a string with blanks is quoted.
 */
public final class CommandLineInterfaceParser {

    private static final CommandLineInterfaceParser INSTANCE = new CommandLineInterfaceParser();

    private CommandLineInterfaceParser() {
    }

    public static CommandLineInterfaceParser getInstance() {
        return INSTANCE;
    }

    /**
     * Splits a line on blanks; double quotes hold a token with blanks together.
     */
    public static String[] tokenize(String line) {
        List<String> tokens = new ArrayList<String>();
        StringBuilder token = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                if (token == null) {
                    token = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) && !quoted) {
                if (token != null) {
                    tokens.add(token.toString());
                    token = null;
                }
            } else {
                if (token == null) {
                    token = new StringBuilder();
                }
                token.append(c);
            }
        }
        if (token != null) {
            tokens.add(token.toString());
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    public PCode parse(String line) throws ParsingErrorException {
        return parse(tokenize(line));
    }

    /**
     * @param tokens
     *            the opcode literal, then the argument values
     * @throws ParsingErrorException
     *             for an unknown opcode (the cause is an UnknownOpcodeException), a wrong count of
     *             values or a bad value
     */
    public PCode parse(String[] tokens) throws ParsingErrorException {
        if (tokens == null || tokens.length == 0) {
            throw new ParsingErrorException("Empty command");
        }
        OpcodeEnum opcode = OpcodeEnum.getEnum(tokens[0]);
        if (opcode == null) {
            throw new ParsingErrorException("Unknown opcode: " + tokens[0], new UnknownOpcodeException(tokens[0]));
        }
        ArgumentSignature[] signatures = opcode.getArgumentSignatures();
        if (tokens.length - 1 != signatures.length) {
            throw new ParsingErrorException(opcode.getName() + " takes " + signatures.length + " arguments, "
                    + (tokens.length - 1) + " given; usage: " + opcode.getPrototype());
        }
        PCode pcode = PCodeFactory.getInstance().newPCode(opcode.getPcodeInterface());
        Object[] values = new Object[signatures.length];
        try {
            for (int i = 0; i < signatures.length; i++) {
                values[i] = PCodeCodec.parse(signatures[i], tokens[i + 1]);
            }
        } catch (IllegalArgumentException e) {
            throw new ParsingErrorException(opcode.getName() + ": " + e.getMessage(), e);
        }
        ByteBuffer binary = PCodeCodec.encode(opcode.getOpcodeClass(), opcode.getOpcodeId(), signatures, values);
        pcode.setBinary(binary);
        return pcode;
    }
}
