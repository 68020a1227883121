package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers of the pcode dictionary: opcode packing, argument lists and binary parsing.
 */
public final class PCodeHelper {

    private PCodeHelper() {
    }

    /**
     * @return the opcode: the class in the high byte, the id in the low byte
     */
    public static short encodeOpcode(byte opcodeClass, byte opcodeId) {
        return (short) (((opcodeClass & 0xFF) << 8) | (opcodeId & 0xFF));
    }

    public static byte decodeOpcodeClass(short opcode) {
        return (byte) (opcode >> 8);
    }

    public static byte decodeOpcodeId(short opcode) {
        return (byte) opcode;
    }

    /**
     * @return one Argument per signature, indexed in the order given
     */
    public static Argument[] buildArguments(ArgumentSignature[] signatures) {
        Argument[] arguments = new Argument[signatures.length];
        for (int i = 0; i < signatures.length; i++) {
            arguments[i] = new Argument(signatures[i], i);
        }
        return arguments;
    }

    /**
     * @return the byte size of the arguments (for a STRING, its length field)
     */
    public static int computeArgsByteSize(Argument[] arguments) {
        int size = 0;
        for (Argument argument : arguments) {
            size += argument.getType().getSize();
        }
        return size;
    }

    /**
     * Parses the bytes from index 0 to the limit of the buffer into pcodes, one after the other.
     *
     * @throws UnknownOpcodeException
     *             if a header holds an opcode of no pcode of the dictionary
     * @throws ParsingErrorException
     *             if a header or the arguments of a pcode are cut short
     */
    public static PCode[] reverseBinary(ByteBuffer binary) throws UnknownOpcodeException, ParsingErrorException {
        List<PCode> pcodes = new ArrayList<PCode>();
        int limit = binary.limit();
        int offset = 0;
        while (offset < limit) {
            if (limit - offset < PCode.HEADER_SIZE) {
                throw new ParsingErrorException("Truncated pcode header at offset " + offset);
            }
            short opcode = encodeOpcode(binary.get(offset), binary.get(offset + 1));
            int size = binary.getShort(offset + 2) & 0xFFFF;
            OpcodeEnum opcodeEnum = OpcodeEnum.getEnum(opcode);
            if (opcodeEnum == null) {
                throw new UnknownOpcodeException("Unknown opcode 0x" + Integer.toHexString(opcode & 0xFFFF)
                        + " at offset " + offset);
            }
            int length = PCode.HEADER_SIZE + size;
            if (offset + length > limit) {
                throw new ParsingErrorException(opcodeEnum.getName() + " needs " + length + " bytes, "
                        + (limit - offset) + " left at offset " + offset);
            }
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = binary.get(offset + i);
            }
            PCode pcode = PCodeFactory.getInstance().newPCode(opcodeEnum.getPcodeInterface());
            try {
                pcode.setBinary(ByteBuffer.wrap(bytes));
            } catch (IllegalArgumentException e) {
                throw new ParsingErrorException("Bad arguments for " + opcodeEnum.getName() + ": " + e.getMessage(), e);
            }
            pcodes.add(pcode);
            offset += length;
        }
        return pcodes.toArray(new PCode[pcodes.size()]);
    }
}
