package com.briberia.adapter.parser.dtvcc;

import static org.junit.Assert.assertEquals;

import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.parser.spi.TextParserCallback;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DTVCCParserTest {

    private TextModel received;

    /** a caption channel packet holding the given service blocks (service number, data) */
    private static byte[] packet(Object... blocks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        for (int b = 0; b < blocks.length; b += 2) {
            byte[] data = (byte[]) blocks[b + 1];
            out.write(((Integer) blocks[b] << 5) | data.length);
            out.write(data, 0, data.length);
        }
        if (out.size() % 2 == 1) {
            out.write(0); // null block
        }
        byte[] p = out.toByteArray();
        p[0] = (byte) (p.length / 2);
        return p;
    }

    private static byte[] bytes(int... codes) {
        byte[] b = new byte[codes.length];
        for (int i = 0; i < codes.length; i++) {
            b[i] = (byte) codes[i];
        }
        return b;
    }

    @Test
    public void decodesTheSelectedCaptionService() throws Exception {
        DTVCCParser parser = new DTVCCParser(1);
        parser.init(new TextParserCallback() {
            public void handle(TextModel textModel) {
                received = textModel;
            }
        });
        byte[] service1 = bytes(0x98, 0, 0, 0, 1, 31, 0, // DF0: a window of 2 rows, 32 columns
            0x92, 1, 2, 'H', 'i', 0x10, 0x39, // SPL row 1 column 2, "Hi", G2 trade mark
            0x0D, 0x18, 0xB0, 0xA1, 0x7F); // CR, P16 (CP949 B0A1), music note
        byte[] p = packet(1, service1, 2, bytes('X'));
        parser.parse(p, 0, p.length, 0);
        assertEquals("\0\0Hi\u2122", received.getRow(1));
        assertEquals("\uac00\u266a", received.getRow(2));
    }

    @Test
    public void rulesOfTheCodingLayer() throws Exception {
        DTVCCParser parser = new DTVCCParser(1);
        parser.init(new TextParserCallback() {
            public void handle(TextModel textModel) {
                received = textModel;
            }
        });
        // backspace erases, a G1 character is Latin-1, an unknown G2 code is an underscore
        byte[] p = packet(1, bytes('a', 'b', 0x08, 0xE9, 0x10, 0x22));
        parser.parse(p, 0, p.length, 0);
        assertEquals("a\u00e9_", received.getRow(0));
        // FF clears the window and brings the pen home
        p = packet(1, bytes(0x0C, 'z'));
        parser.parse(p, 0, p.length, 1);
        assertEquals("z", received.getRow(0));
        // an extended service header (service 7 + number) selects that service's blocks
        DTVCCParser parser9 = new DTVCCParser(9);
        parser9.init(new TextParserCallback() {
            public void handle(TextModel textModel) {
                received = textModel;
            }
        });
        p = bytes(2, (7 << 5) | 1, 9, 'Q');
        parser9.parse(p, 0, p.length, 0);
        assertEquals("Q", received.getRow(0));
    }
}
