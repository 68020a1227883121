/*
 * Checks how pcodes become bytes and back. It covers the opcode packing, the argument sizes that
 * fill the header, the typed accessors, command-line parsing, the splitting of a script binary
 * into pcodes, and the calibration packets that carry pcode bytes over a stream. Each pcode binary
 * seen here is a four-byte header (opcode, then argument size, both shorts) followed by the
 * arguments.
 */
package com.briberia.monako.command.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.calibration.CalibrationPacket;
import com.briberia.monako.command.calibration.HardwareCalibrationPacket;
import com.briberia.monako.command.calibration.SendPCodePacket;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * The encoding rules of pcodes.
 */
public class PCodeEncodingTest {

    /**
     * One shared parser instance turns a command line into a typed pcode, or throws
     * ParsingErrorException.
     */
    private static PCode parse(String line) throws ParsingErrorException {
        return CommandLineInterfaceParser.getInstance().parse(line);
    }

    @Test
    public void opcodePacksClassInTheHighByteAndIdInTheLowByte() {
        // 0x1403 is class 0x14 in the high byte and id 0x03 in the low byte; the shell's HELP
        // shows this same opcode as [20.3].
        assertEquals(0x1403, SetWindowLayout.OPCODE);
        // A class byte of 0x8A or more gives a negative short, so the expected value is cast to
        // short for the comparison to hold.
        assertEquals((short) 0x8A07, PCodeHelper.encodeOpcode((byte) 0x8A, (byte) 0x07));
        assertEquals(OpcodeEnum.SET_XPOINT, OpcodeEnum.getEnum(SetXPoint.OPCODE));
    }

    @Test
    public void argumentSizesGiveTheHeaderSizeAndTheBinaryLength() throws Exception {
        // 7 bytes and 15 shorts
        assertEquals(37, SetWindowLayout.ARGS_SIZE);
        // The factory builds a pcode of the given class with its binary already sized from the
        // class constants.
        SetWindowLayout layout = (SetWindowLayout) PCodeFactory.getInstance().newPCode(SetWindowLayout.class);
        ByteBuffer binary = layout.getBinary();
        // The limit is HEADER_SIZE + ARGS_SIZE, and the size short sits at offset 2, right after
        // the two opcode bytes.
        assertEquals(PCode.HEADER_SIZE + 37, binary.limit());
        assertEquals(37, binary.getShort(2));
        // a STRING is its length as a short, then its UTF-8 bytes
        ByteBuffer license = parse("SET_STREAMING_LICENSE 4 \"a b\" 0").getBinary();
        // Traced: 0x0A 0x13 is the opcode and 0 9 the size, then 4 for the byte argument, 0 3 and
        // "a b" for the quoted string, and 0 1 and '0' for the last argument, also a STRING; 1 + 5
        // + 3 gives the size 9.
        assertArrayEquals(new byte[] { 0x0A, 0x13, 0, 9, 4, 0, 3, 'a', ' ', 'b', 0, 1, '0' }, license.array());
    }

    @Test
    public void accessorsBindToTheirArgumentsWithSignedUnsignedAndEnumViews() throws Exception {
        SetWindowLayout layout = (SetWindowLayout) PCodeFactory.getInstance().newPCode(SetWindowLayout.class);
        // 200 does not fit a signed byte, so it is stored as -56 (200 - 256); the unsigned getter
        // reads the same bits back as 200.
        layout.setId_no((byte) 200);
        layout.setStereoMode(SetWindowLayout.StereoMode.RIGHT_EYE);
        assertEquals(-56, layout.getId_no());
        assertEquals(200, layout.getUnsignedId_no());
        // The enum setter stores the mode's code, 2 for RIGHT_EYE, and the enum getter maps that
        // code back.
        assertEquals(2, layout.getStereo_mode());
        assertEquals(SetWindowLayout.StereoMode.RIGHT_EYE, layout.getStereoMode());
        SetDeviceRegister register = (SetDeviceRegister) parse("SET_DEVICE_REGISTER 2 238 160 7");
        assertEquals(160, register.getRegistryId());
        // The key holds the opcode name and every argument but the last; the macro test gets this
        // same key with a last value of 1 instead of 7.
        assertEquals("SET_DEVICE_REGISTER.2.238.160", register.getKey());
        try {
            PCodeFactory.getInstance().newPCode(PCode.class);
            fail();
        } catch (InvalidCommandClassInterface e) {
            // PCode itself has no opcode constants
        }
    }

    @Test
    public void reverseBinaryGivesBackTheScriptPcodes() throws Exception {
        PCodeScript script = new PCodeScript();
        script.add(parse("SET_XPOINT 3 1 5 2"));
        script.add(parse("SET_STREAMING_SOURCE 4 12 TS \"udp://239.1.1.1:1234\""));
        script.add(parse("SET_SYSTEM_FRAME_RATE 0 1"));
        // The script binary holds the three pcodes back to back, so getting three equal pcodes
        // back means each header's size must mark where the next one starts.
        PCode[] back = Script.reverseBinary(script.getBinary());
        assertEquals(3, back.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(script.getPcodeList().get(i), back[i]);
            assertEquals(script.getPcodeList().get(i).toCommandLineString(), back[i].toCommandLineString());
        }
        // The URL goes through the STRING encoding and comes back unchanged, ':' and '/' included.
        assertEquals("udp://239.1.1.1:1234", ((SetStreamingSource) back[1]).getStreamingURL());
    }

    @Test
    public void badBinariesAreRejected() throws Exception {
        byte[] xpoint = parse("SET_XPOINT 3 1 5 2").getBinary().array();
        try {
            // SET_XPOINT is 8 bytes (header plus four byte arguments), so a limit of 7 cuts its
            // last argument.
            Script.reverseBinary(ByteBuffer.wrap(xpoint, 0, 7));
            fail("cut arguments");
        } catch (ParsingErrorException e) {
            // expected
        }
        try {
            // Three bytes are one short of a header.
            Script.reverseBinary(ByteBuffer.wrap(new byte[] { 0x0A, 0x0B, 0 }));
            fail("cut header");
        } catch (ParsingErrorException e) {
            // expected
        }
        try {
            // A well-formed header with zero arguments still fails, because its opcode 0x1E01 is
            // unknown.
            Script.reverseBinary(ByteBuffer.wrap(new byte[] { 0x1E, 0x01, 0, 0 }));
            fail("unknown opcode");
        } catch (UnknownOpcodeException e) {
            // expected
        }
    }

    @Test
    public void parserRejectsWrongCountsRangesAndOpcodes() {
        // In order: one argument missing, one too many, 256 and -129 just outside what a byte
        // holds unsigned or signed, a value that is not a number, and an unknown opcode name.
        String[] bad = { "SET_XPOINT 3 1 5", "SET_XPOINT 3 1 5 2 9", "SET_XPOINT 3 1 256 2", "SET_XPOINT 3 1 -129 2",
                "SET_SYSTEM_FRAME_RATE 0 0x1G", "NOT_AN_OPCODE 1" };
        for (String line : bad) {
            try {
                parse(line);
                fail(line);
            } catch (ParsingErrorException e) {
                // expected
            }
        }
        try {
            parse("NOT_AN_OPCODE 1");
        } catch (ParsingErrorException e) {
            // The parser keeps the UnknownOpcodeException as the cause of the
            // ParsingErrorException it throws.
            assertTrue(e.getCause() instanceof UnknownOpcodeException);
        }
    }

    @Test
    public void calibrationPacketsCarryPcodesAndCardModelsOverTheStream() throws Exception {
        byte[] pcode = parse("SET_XPOINT 3 1 5 2").getBinary().array();
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Both packets go one after the other into the same stream; the second carries a card
        // model string alongside the pcode.
        new SendPCodePacket(pcode).send(wire);
        new HardwareCalibrationPacket(pcode, "[Diamond IPM]").send(wire);
        ByteArrayInputStream in = new ByteArrayInputStream(wire.toByteArray());
        CalibrationPacket packet = new CalibrationPacket();

        // Each fill reads the next packet into the same CalibrationPacket and returns true when
        // one was read, so its opcode and buffer must be used before the next fill.
        assertTrue(packet.fill(in));
        assertEquals(SendPCodePacket.OPCODE, packet.getOpcode());
        // A packet built from its received buffer gives back the pcode bytes it was sent with.
        assertArrayEquals(pcode, new SendPCodePacket(packet.getBuffer()).getPCode().array());
        assertTrue(packet.fill(in));
        assertEquals(HardwareCalibrationPacket.OPCODE, packet.getOpcode());
        HardwareCalibrationPacket hardware = new HardwareCalibrationPacket(packet.getBuffer());
        assertEquals("[Diamond IPM]", hardware.getCardID());
        assertArrayEquals(pcode, hardware.getPCode().array());
    }
}
