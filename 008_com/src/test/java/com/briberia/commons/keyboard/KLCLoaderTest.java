/*
 * Loads keyboard layouts from KLC resources by file name and checks the mapping in both
 * directions: from a scan code plus a modifier byte to a character, and from a character to an AWT
 * KeyStroke. The international layout keeps dead-key state between getMappedChar calls, so the
 * order of its assertions is part of the test.
 */
package com.briberia.commons.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

/** Scan codes are PC set 1; modifiers are USB HID bits (0x02 left Shift, 0x40 right Alt). */
public class KLCLoaderTest
{
    private static final byte A = 0x1e;

    private static final byte QUOTE = 0x28;

    private static final byte E = 0x12;

    private static final byte SPACE = 0x39;

    @Test
    public void usLayoutMapsKeysAndCharacters()
    {
        final KeyboardMapping us = new KLCLoader().load("us.klc");
        assertEquals('a', us.getMappedChar(A, (byte) 0, false, true));
        // Left Shift (0x02) gives the capital letter.
        assertEquals('A', us.getMappedChar(A, (byte) 0x02, false, true));
        // With the third argument true and no modifier, the letter key still gives 'A'.
        assertEquals('A', us.getMappedChar(A, (byte) 0, true, true));
        // The same flag leaves the quote key unshifted, so it affects letters only.
        assertEquals('\'', us.getMappedChar(QUOTE, (byte) 0, true, true));
        // 0x20 is the HID right Shift bit, which shifts the quote key to '"'.
        assertEquals('"', us.getMappedChar(QUOTE, (byte) 0x20, false, true));
        // Left Control (0x01) with A yields no character, reported as 0.
        assertEquals(0, us.getMappedChar(A, (byte) 0x01, false, true));
        assertEquals(0, us.getMappedChar((byte) 0x53, (byte) 0, false, false));
        assertEquals(KeyEvent.VK_QUOTE, us.getKeyStroke('"').getKeyCode());
        // The modifiers are masked so the test checks only that Shift is among them.
        assertEquals(InputEvent.SHIFT_DOWN_MASK, us.getKeyStroke('"').getModifiers() & InputEvent.SHIFT_DOWN_MASK);
        assertEquals(KeyEvent.VK_A, us.getKeyStroke('a').getKeyCode());
    }

    @Test
    public void internationalLayoutComposesDeadKeys()
    {
        final KeyboardMapping intl = new KLCLoader().load("unitedstatesamericainternational.klc");
        // The quote key is a dead key here: alone it yields 0 and is held for the next key.
        assertEquals(0, intl.getMappedChar(QUOTE, (byte) 0, false, true));
        // The held quote combines with E into é.
        assertEquals('\u00e9', intl.getMappedChar(E, (byte) 0, false, true));
        assertEquals(0, intl.getMappedChar(QUOTE, (byte) 0, false, true));
        // A quote followed by space yields the plain apostrophe.
        assertEquals('\'', intl.getMappedChar(SPACE, (byte) 0, false, true));
        // Right Alt (0x40) with A gives á; with the third argument true it gives Á.
        assertEquals('\u00e1', intl.getMappedChar(A, (byte) 0x40, false, true));
        assertEquals('\u00c1', intl.getMappedChar(A, (byte) 0x40, true, true));
    }

    @Test
    public void missingLayoutGivesNull()
    {
        // An unknown layout name gives null instead of throwing.
        assertNull(new KLCLoader().load("none.klc"));
    }
}
