/*
 * Turns KLC keyboard layout resources into KeyboardMapping objects. load opens the resource,
 * decode turns its bytes into text by its byte-order mark, and parse walks the lines, switching
 * section at each header. SHIFTSTATE rows fix the shift state of each character column. LAYOUT
 * rows become keys by scan code through toKey, and each DEADKEY section fills a table from base to
 * composed character. A missing resource or any read or parse error is logged and gives null.
 */
package com.briberia.commons.keyboard;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads keyboard layouts in the KLC text format of the Windows keyboard layout tools (UTF-16 or
 * UTF-8): the SHIFTSTATE, LAYOUT and DEADKEY sections. The files are resources of this package.
 */
public class KLCLoader
{
    private static final Log log = LogFactory.getLog(KLCLoader.class);

    /** Java key codes of the Windows virtual keys whose names differ */
    private static final Map<String, Integer> OEM_KEYS = new HashMap<String, Integer>();

    /**
     * KLC calls these keys OEM_1 and so on, and KeyEvent has no VK_ field by those names, so
     * toKeyCode looks here before using reflection.
     */
    static
    {
        OEM_KEYS.put("OEM_1", Integer.valueOf(KeyEvent.VK_SEMICOLON));
        OEM_KEYS.put("OEM_PLUS", Integer.valueOf(KeyEvent.VK_EQUALS));
        OEM_KEYS.put("OEM_COMMA", Integer.valueOf(KeyEvent.VK_COMMA));
        OEM_KEYS.put("OEM_MINUS", Integer.valueOf(KeyEvent.VK_MINUS));
        OEM_KEYS.put("OEM_PERIOD", Integer.valueOf(KeyEvent.VK_PERIOD));
        OEM_KEYS.put("OEM_2", Integer.valueOf(KeyEvent.VK_SLASH));
        OEM_KEYS.put("OEM_3", Integer.valueOf(KeyEvent.VK_BACK_QUOTE));
        OEM_KEYS.put("OEM_4", Integer.valueOf(KeyEvent.VK_OPEN_BRACKET));
        OEM_KEYS.put("OEM_5", Integer.valueOf(KeyEvent.VK_BACK_SLASH));
        OEM_KEYS.put("OEM_6", Integer.valueOf(KeyEvent.VK_CLOSE_BRACKET));
        OEM_KEYS.put("OEM_7", Integer.valueOf(KeyEvent.VK_QUOTE));
        OEM_KEYS.put("OEM_102", Integer.valueOf(KeyEvent.VK_LESS));
    }

    /**
     * @param aName the file name of the layout, e.g. "us.klc"
     * @return the layout, or null if the file is missing or unreadable
     */
    public KeyboardMapping load(final String aName)
    {
        // A plain name resolves against this class's package; try-with-resources closes the stream
        // on every path.
        try (InputStream in = KLCLoader.class.getResourceAsStream(aName))
        {
            if (in == null)
            {
                log.error("Keyboard layout not found: " + aName);
                return null;
            }
            // Bad numbers or missing fields in a line throw runtime exceptions, which the catch
            // below turns into a logged null like an IOException.
            return parse(decode(in));
        }
        catch (final IOException | RuntimeException e)
        {
            log.error("Cannot read keyboard layout " + aName, e);
            return null;
        }
    }

    private static String decode(final InputStream anInput) throws IOException
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = anInput.read(buffer)) > 0;)
            bytes.write(buffer, 0, n);
        final byte[] b = bytes.toByteArray();
        // Bytes FF FE mark UTF-16 little-endian and FE FF big-endian; the two mark bytes are
        // skipped, and text without a mark is read as UTF-8.
        if (b.length >= 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe)
            return new String(b, 2, b.length - 2, StandardCharsets.UTF_16LE);
        if (b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff)
            return new String(b, 2, b.length - 2, StandardCharsets.UTF_16BE);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static KeyboardMapping parse(final String aText)
    {
        final List<Integer> columns = new ArrayList<Integer>();
        final Map<Integer, KeyboardMapping.Key> keys = new HashMap<Integer, KeyboardMapping.Key>();
        final Map<Character, Map<Character, Character>> deadKeys = new HashMap<Character, Map<Character, Character>>();
        String section = "";
        Map<Character, Character> deadTable = null;
        for (String line : aText.split("\r?\n"))
        {
            // Text after "//" is dropped before the line is split.
            final int comment = line.indexOf("//");
            if (comment >= 0)
                line = line.substring(0, comment);
            // A blank line splits into one empty field, so f[0] always exists.
            final String[] f = line.trim().split("\\s+");
            if (f[0].isEmpty() || f[0].startsWith(";"))
                continue;
            // A field of only capitals and underscores starts a new section; every other line
            // belongs to the last header seen.
            if (f[0].matches("[A-Z_]+"))
            {
                section = f[0];
                if ("DEADKEY".equals(section))
                {
                    deadTable = new HashMap<Character, Character>();
                    deadKeys.put(Character.valueOf(toChar(f[1])), deadTable);
                }
                continue;
            }
            // SHIFTSTATE must come before LAYOUT: the list gives the shift state of each character
            // column, in order, from the fourth field of a LAYOUT row on.
            if ("SHIFTSTATE".equals(section))
                columns.add(Integer.valueOf(f[0]));
            else if ("LAYOUT".equals(section) && f.length >= 3 && !"-1".equals(f[0]))
                keys.put(Integer.valueOf(Integer.parseInt(f[0], 16)), toKey(f, columns));
            else if ("DEADKEY".equals(section) && f.length >= 2)
                deadTable.put(Character.valueOf(toChar(f[0])), Character.valueOf(toChar(f[1])));
        }
        return new KeyboardMapping(keys, deadKeys);
    }

    private static KeyboardMapping.Key toKey(final String[] theFields, final List<Integer> theColumns)
    {
        final String vk = theFields[1];
        final String cap = theFields[2];
        // "SGCap" counts as cap flag 1, so Caps Lock acts as Shift on the plain columns.
        final int capFlags = "SGCap".equals(cap) ? 1 : Integer.parseInt(cap);
        final KeyboardMapping.Key key = new KeyboardMapping.Key(toKeyCode(vk), capFlags,
                vk.startsWith("NUMPAD") || "DECIMAL".equals(vk));
        // The loop stops at whichever runs out first, columns or fields, so a short row leaves its
        // later states unmapped.
        for (int i = 0; i < theColumns.size() && 3 + i < theFields.length; i++)
        {
            String value = theFields[3 + i];
            // "-1" and "%%" give no single character, so that state stays unmapped.
            if ("-1".equals(value) || "%%".equals(value))
                continue;
            // A trailing "@" marks a dead key, as in "0060@"; a lone "@" is the plain character.
            final boolean dead = value.length() > 1 && value.endsWith("@");
            if (dead)
                value = value.substring(0, value.length() - 1);
            key.chars.put(theColumns.get(i), Character.valueOf(toChar(value)));
            key.dead.put(theColumns.get(i), Boolean.valueOf(dead));
        }
        return key;
    }

    /** A KLC character: itself when one character long, else 4 hexadecimal digits. */
    private static char toChar(final String aValue)
    {
        // A one-character value is taken literally, so "1" is the digit; "0041" is parsed as the
        // char value 0x41.
        return aValue.length() == 1 ? aValue.charAt(0) : (char) Integer.parseInt(aValue, 16);
    }

    private static int toKeyCode(final String aVirtualKey)
    {
        final Integer oem = OEM_KEYS.get(aVirtualKey);
        if (oem != null)
            return oem.intValue();
        try
        {
            // Other names map to the KeyEvent constant with the VK_ prefix, e.g. "Q" to VK_Q; a
            // name with no such field gives VK_UNDEFINED.
            return KeyEvent.class.getField("VK_" + aVirtualKey).getInt(null);
        }
        catch (final ReflectiveOperationException e)
        {
            return KeyEvent.VK_UNDEFINED;
        }
    }
}
