package com.briberia.adapter.parser.wst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.parser.spi.TextParserCallback;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class WstParserTest {

    private WstParser parser;
    private TextModel received;

    @Before
    public void setUp() {
        parser = new WstParser();
        parser.init(new TextParserCallback() {
            public void handle(TextModel textModel) {
                received = textModel;
            }
        });
    }

    /** sets the parity bit so the byte has odd parity, as teletext sends it */
    private static byte odd(int b) {
        return (byte) (Integer.bitCount(b & 0x7F) % 2 == 0 ? b | 0x80 : b & 0x7F);
    }

    /** a subtitle page header (erase set) with the given national option subset */
    private void header(int subset) throws Exception {
        byte[] p = new byte[42];
        p[0] = (byte) 0xA0;
        p[1] = (byte) (((subset & 1) << 7) | ((subset & 2) << 5) | ((subset & 4) << 3));
        parser.parse(p, 0, 42, 0);
    }

    /** a row packet: start box twice, then the codes, padded with spaces */
    private void row(int packet, int... codes) throws Exception {
        byte[] p = new byte[42];
        p[0] = (byte) packet;
        Arrays.fill(p, 1, 41, odd(0x20));
        p[1] = odd(0x0B);
        p[2] = odd(0x0B);
        for (int i = 0; i < codes.length; i++) {
            p[3 + i] = odd(codes[i]);
        }
        parser.parse(p, 0, 42, 1);
    }

    private static int[] text(String s) {
        int[] codes = new int[s.length()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = s.charAt(i);
        }
        return codes;
    }

    @Test
    public void decodesASubtitlePageWithNationalCharactersAndColour() throws Exception {
        header(1); // German
        row(1, 0x01, 'G', 'r', 0x7D, 0x7E, 'e'); // red "Grüße"
        assertNotNull(received);
        assertTrue(received.getRow(0), received.getRow(0).contains("Grüße"));
        assertEquals(WstPenStyle.RED, received.getPen(0, 3));
        assertTrue(parser.isSubtitling());
    }

    @Test
    public void escapeTogglesBetweenTheDefaultAndTheSecondG0Set() throws Exception {
        header(0);
        byte[] p = new byte[42];
        p[0] = 28;
        p[5] = 0x10; // designation 0: default G0 Latin English, second G0 charset 4 subset 0 (Cyrillic)
        parser.parse(p, 0, 42, 0);
        row(1, 0x1B, 0x5C, 0x1B, 0x5C);
        char english = WstUtils.getOptionSet(0, 0)[0x5C - 0x20];
        assertTrue(received.getRow(0), received.getRow(0).contains("Ж " + english));
    }

    @Test
    public void rulesOfTheDecoding() throws Exception {
        // packet 26: an acute accent on row 1, column 5
        header(0);
        byte[] p = new byte[42];
        p[0] = 26;
        int[][] triplets = { { 41, 0x04, 0 }, { 5, 0x12, 'e' }, { 0x3F, 0x1F, 0 } };
        for (int i = 0; i < triplets.length; i++) {
            int addr = triplets[i][0], mode = triplets[i][1];
            p[2 + 3 * i] = (byte) (((addr & 1) << 2) | ((addr & 0x0E) << 3));
            p[3 + 3 * i] = (byte) (((addr >> 4) & 3) | (mode << 2));
            p[4 + 3 * i] = (byte) triplets[i][2];
        }
        parser.parse(p, 0, 42, 0);
        // columns: 0,1 start box, 2 'c', 3 'a', 4 'f', 5 'e' corrected to é
        row(1, 'c', 'a', 'f', 'e');
        assertTrue(received.getRow(0), received.getRow(0).contains("café"));

        // a parity error gives a space
        byte[] bad = new byte[42];
        bad[0] = 2;
        Arrays.fill(bad, 1, 41, odd(0x20));
        bad[1] = odd(0x0B);
        bad[2] = odd(0x0B);
        bad[3] = odd('A');
        bad[4] = (byte) 'B'; // 0x42: even parity
        bad[5] = odd('C');
        parser.parse(bad, 0, 42, 2);
        assertTrue(received.getRow(1), received.getRow(1).contains("A C"));

        // the option sets: Cyrillic (charset 4 subset 0), Greek (charset 2 subset 7), each 96 codes
        assertEquals('Ж', WstUtils.getOptionSet(4, 0)[0x5C - 0x20]);
        assertEquals('Ω', WstUtils.getOptionSet(2, 7)[0x59 - 0x20]);
        assertEquals(96, WstUtils.getCharSet(WstUtils.CharacterSets.G2, 0, 0).length);

        // the rows of a page that is not a subtitle page are not decoded
        byte[] notSubtitle = new byte[42];
        notSubtitle[0] = 0x20;
        parser.parse(notSubtitle, 0, 42, 3);
        row(1, 'X');
        assertTrue(!parser.isSubtitling());
        assertTrue(received.getRow(0), received.getRow(0).indexOf('X') < 0);
    }
}
