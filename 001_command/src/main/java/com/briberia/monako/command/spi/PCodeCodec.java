/*
 * Converts pcode argument values among three forms, for the proxies built by PCodeFactory and for
 * CommandLineInterfaceParser: Java values from setters and getters, typed text, and the binary.
 * Stored values are boxed Byte, Short or Integer for the numeric types and String for STRING, as
 * zero, narrow and decode produce them, so encode can cast them to Number or String. The binary is
 * a header of opcode class, opcode id and argument byte count, then each argument in signature
 * order, with strings as a short length followed by UTF-8 bytes.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.ArgumentType;
import com.briberia.monako.command.dictionary.SlotPCode;
import com.briberia.monako.command.dictionary.util.SlotIdUtilFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Conversions of pcode argument values: between Java values, text and the binary form.
 */
final class PCodeCodec {

    private PCodeCodec() {
    }

    /**
     * Initial value of an argument before any setter or setBinary: zero in the matching box, or
     * the empty string for STRING and any other type, so a fresh pcode can be encoded at once.
     */
    static Object zero(ArgumentType type) {
        switch (type) {
        case BYTE:
            return Byte.valueOf((byte) 0);
        case SHORT:
            return Short.valueOf((short) 0);
        case INT:
            return Integer.valueOf(0);
        default:
            return "";
        }
    }

    /**
     * Truncates to the width of the type with Java casts, keeping only the low bits: 300 as BYTE
     * becomes (byte) 0x2C = 44. Range checks, where wanted, happen before this call, as in parse.
     */
    private static Object narrow(ArgumentType type, long value) {
        switch (type) {
        case BYTE:
            return Byte.valueOf((byte) value);
        case SHORT:
            return Short.valueOf((short) value);
        case INT:
            return Integer.valueOf((int) value);
        default:
            return String.valueOf(value);
        }
    }

    /** Converts a value handed to a setter. */
    static Object fromJava(ArgumentSignature signature, Object arg) {
        ArgumentType type = signature.getType();
        // An enum is stored as the result of its public getValue(); if that lookup or call fails
        // in any way, its ordinal is used instead.
        if (arg instanceof Enum) {
            try {
                arg = arg.getClass().getMethod("getValue").invoke(arg);
            } catch (Exception e) {
                arg = Integer.valueOf(((Enum<?>) arg).ordinal());
            }
        }
        // A flag array becomes a bit mask, element i setting bit i, and only the first 64 elements
        // count: {true, false, true} gives 5, which narrow then cuts to the width of the argument.
        if (arg instanceof boolean[]) {
            boolean[] flags = (boolean[]) arg;
            long bits = 0;
            for (int i = 0; i < flags.length && i < 64; i++) {
                bits |= flags[i] ? 1L << i : 0;
            }
            arg = Long.valueOf(bits);
        }
        if (arg instanceof Boolean) {
            arg = Integer.valueOf(((Boolean) arg).booleanValue() ? 1 : 0);
        }
        // A STRING argument takes the text of whatever was given, and null becomes the empty
        // string, so encode never meets a null.
        if (type == ArgumentType.STRING) {
            return arg == null ? "" : String.valueOf(arg);
        }
        // Numbers are narrowed with no range check; anything else, such as a String for a numeric
        // argument, goes through parse and may throw IllegalArgumentException.
        if (arg instanceof Number) {
            return narrow(type, ((Number) arg).longValue());
        }
        return parse(signature, String.valueOf(arg));
    }

    /** Converts a stored value to the return type of a getter. */
    static Object toJava(Object value, Class<?> returnType, boolean unsigned) throws Exception {
        // String getters get the text of the stored value, whatever its type.
        if (returnType == String.class) {
            return String.valueOf(value);
        }
        // Unsigned reads mask by the width of the stored box, not of the return type: a stored
        // Byte -1 read by an int getUnsigned getter gives 255, and -1 when read signed.
        long number = ((Number) value).longValue();
        if (unsigned) {
            if (value instanceof Byte) {
                number &= 0xFF;
            } else if (value instanceof Short) {
                number &= 0xFFFF;
            } else {
                number &= 0xFFFFFFFFL;
            }
        }
        // The number is then cast to the getter's return type, so a narrower return type cuts it
        // again.
        if (returnType == byte.class || returnType == Byte.class) {
            return Byte.valueOf((byte) number);
        } else if (returnType == short.class || returnType == Short.class) {
            return Short.valueOf((short) number);
        } else if (returnType == int.class || returnType == Integer.class) {
            return Integer.valueOf((int) number);
        } else if (returnType == long.class || returnType == Long.class) {
            return Long.valueOf(number);
        } else if (returnType == boolean.class || returnType == Boolean.class) {
            return Boolean.valueOf(number != 0);
        } else if (returnType.isEnum()) {
            // An enum converts through its first public static method that takes a byte and
            // returns that enum; without one, the number indexes the enum constants, so a number
            // past the last constant throws ArrayIndexOutOfBoundsException.
            for (Method m : returnType.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == returnType
                        && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == byte.class) {
                    return m.invoke(null, Byte.valueOf((byte) number));
                }
            }
            return returnType.getEnumConstants()[(int) number];
        }
        throw new IllegalArgumentException("Unsupported argument type " + returnType.getName());
    }

    /**
     * Parses the text of an argument: a decimal or 0x hexadecimal number within the range of the
     * type (signed or unsigned), or any text for a STRING.
     *
     * @throws IllegalArgumentException
     *             if the number is malformed or out of range
     */
    static Object parse(ArgumentSignature signature, String text) {
        ArgumentType type = signature.getType();
        // Text for a STRING is kept as given, untrimmed and unchecked.
        if (type == ArgumentType.STRING) {
            return text;
        }
        long value;
        try {
            // Long.decode takes an optional sign, then decimal, 0x, 0X or # hexadecimal, or octal
            // after a leading 0; blanks around the text are trimmed first.
            value = Long.decode(text.trim()).longValue();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(signature.getLiteral() + ": not a number: " + text);
        }
        // The range runs from the signed minimum to the unsigned maximum of the width, so both
        // readings pass: for a one-byte type that is -128 to 255, and 0xFF is stored as the byte
        // -1.
        long bits = type.getSize() * 8L;
        long min = -(1L << (bits - 1));
        long max = (1L << bits) - 1;
        if (value < min || value > max) {
            throw new IllegalArgumentException(signature.getLiteral() + ": " + text + " out of range for "
                    + type);
        }
        return narrow(type, value);
    }

    /**
     * First sums the argument bytes: each type's size plus, for a STRING, the length of its UTF-8
     * bytes; stringBytes is used both here and when writing, so the two counts agree.
     */
    static ByteBuffer encode(byte opcodeClass, byte opcodeId, ArgumentSignature[] signatures, Object[] values) {
        int size = 0;
        for (int i = 0; i < signatures.length; i++) {
            size += signatures[i].getType().getSize();
            if (signatures[i].getType() == ArgumentType.STRING) {
                size += PCodeFactory.stringBytes((String) values[i]).length;
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(PCode.HEADER_SIZE + size);
        buffer.put(opcodeClass);
        buffer.put(opcodeId);
        // The argument byte count goes in as a short; decode reads it back unsigned, covering 0 to
        // 65535.
        buffer.putShort((short) size);
        for (int i = 0; i < signatures.length; i++) {
            Object value = values[i];
            switch (signatures[i].getType()) {
            case BYTE:
                buffer.put(((Number) value).byteValue());
                break;
            case SHORT:
                buffer.putShort(((Number) value).shortValue());
                break;
            case INT:
                buffer.putInt(((Number) value).intValue());
                break;
            // Any type other than the three numeric ones is written as a string: a short byte
            // length, then the UTF-8 bytes.
            default:
                byte[] bytes = PCodeFactory.stringBytes((String) value);
                buffer.putShort((short) bytes.length);
                buffer.put(bytes);
            }
        }
        // Rewound so readers start at the opcode class; each call builds a new buffer, so writing
        // into it leaves the stored values untouched.
        buffer.rewind();
        return buffer;
    }

    /**
     * Reads the arguments of a pcode from its binary, starting at the buffer's position.
     *
     * @throws IllegalArgumentException
     *             if the binary holds another opcode or too few bytes
     */
    static void decode(ByteBuffer binary, byte opcodeClass, byte opcodeId, ArgumentSignature[] signatures,
            Object[] values) {
        // Reads through a duplicate, so the caller's buffer keeps its position and limit.
        ByteBuffer in = binary.duplicate();
        // Both header bytes must match this pcode's opcode; the || chain stops reading at the
        // first mismatch.
        if (in.remaining() < PCode.HEADER_SIZE || in.get() != opcodeClass || in.get() != opcodeId) {
            throw new IllegalArgumentException("Not a binary of opcode " + opcodeClass + "." + opcodeId);
        }
        // The count is read unsigned, and the check only needs at least that many bytes, so bytes
        // beyond the arguments are left unread.
        int size = in.getShort() & 0xFFFF;
        if (in.remaining() < size) {
            throw new IllegalArgumentException("Binary holds " + in.remaining() + " argument bytes, header says "
                    + size);
        }
        // Values are read into a scratch array and copied over only once every argument was read,
        // so a failing binary leaves the pcode's values as they were.
        Object[] read = new Object[values.length];
        try {
            for (int i = 0; i < signatures.length; i++) {
                switch (signatures[i].getType()) {
                case BYTE:
                    read[i] = Byte.valueOf(in.get());
                    break;
                case SHORT:
                    read[i] = Short.valueOf(in.getShort());
                    break;
                case INT:
                    read[i] = Integer.valueOf(in.getInt());
                    break;
                default:
                    byte[] bytes = new byte[in.getShort() & 0xFFFF];
                    in.get(bytes);
                    read[i] = new String(bytes, StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            // A BufferUnderflowException, or any other runtime failure while reading, is reported
            // as IllegalArgumentException.
            throw new IllegalArgumentException("Arguments cut short: " + e);
        }
        System.arraycopy(read, 0, values, 0, values.length);
    }

    /**
     * Appends to the literal, each after a dot and in signature order, the identifying arguments:
     * the destination slot, matched by identity with the shared SlotPCode constant and written as
     * its logical slot id, and any argument whose lowercased literal ends in id, no or nb. A pcode
     * with arguments channel_id=2 and level=7 gives LITERAL.2.
     */
    static String key(String literal, ArgumentSignature[] signatures, Object[] values) {
        StringBuilder key = new StringBuilder(literal);
        for (int i = 0; i < signatures.length; i++) {
            String name = signatures[i].getLiteral().toLowerCase();
            if (signatures[i] == SlotPCode.DESTINATION_SLOT_ARGUMENT) {
                key.append('.').append(SlotIdUtilFactory.getSlotIdUtil().getLogicalSlotId(((Number) values[i]).intValue()));
            } else if (name.endsWith("id") || name.endsWith("no") || name.endsWith("nb")) {
                key.append('.').append(values[i]);
            }
        }
        return key.toString();
    }

    /**
     * Quotes a String that is empty or holds a blank or a double quote, turning inner double
     * quotes into single ones, so CommandLineInterfaceParser.tokenize reads it back as one token:
     * say hi becomes "say hi". Other values are written with String.valueOf.
     */
    private static String text(Object value) {
        String text = String.valueOf(value);
        if (value instanceof String && (text.length() == 0 || text.matches(".*[\\s\"].*"))) {
            return '"' + text.replace("\"", "'") + '"';
        }
        return text;
    }

    /**
     * The literal and every value in order, separated by blanks: the form
     * CommandLineInterfaceParser.parse takes back.
     */
    static String commandLine(String literal, Object[] values) {
        StringBuilder line = new StringBuilder(literal);
        for (Object value : values) {
            line.append(' ').append(text(value));
        }
        return line.toString();
    }

    /**
     * Gives the toString form LITERAL {a=1, b="x y"}, naming values by their argument literals.
     */
    static String describe(String literal, ArgumentSignature[] signatures, Object[] values) {
        StringBuilder line = new StringBuilder(literal).append(" {");
        for (int i = 0; i < signatures.length; i++) {
            line.append(i == 0 ? "" : ", ").append(signatures[i].getLiteral()).append('=').append(text(values[i]));
        }
        return line.append('}').toString();
    }
}
