package com.briberia.commons.keyboard;

import java.awt.AWTKeyStroke;
import java.awt.event.InputEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * A keyboard layout, as read from a KLC file by {@link KLCLoader}: the character each key (by its
 * PC scan code, set 1) gives in each shift state, and the dead keys. It keeps the dead key
 * pressed last, so one mapping serves one keyboard.
 */
public class KeyboardMapping
{
    /** shift state bits, as in the KLC SHIFTSTATE section */
    static final int SHIFT = 1;

    static final int CTRL = 2;

    static final int ALT = 4;

    /** USB HID modifier bits: left and right Ctrl, Shift, Alt */
    private static final int HID_CTRL = 0x11;

    private static final int HID_SHIFT = 0x22;

    private static final int HID_LEFT_ALT = 0x04;

    private static final int HID_RIGHT_ALT = 0x40;

    /** One key of the layout. */
    static class Key
    {
        final int keyCode;

        final int capFlags;

        final boolean numPad;

        /** character and dead-key flag, by shift state */
        final Map<Integer, Character> chars = new HashMap<Integer, Character>();

        final Map<Integer, Boolean> dead = new HashMap<Integer, Boolean>();

        Key(final int theKeyCode, final int theCapFlags, final boolean theNumPad)
        {
            this.keyCode = theKeyCode;
            this.capFlags = theCapFlags;
            this.numPad = theNumPad;
        }
    }

    private final Map<Integer, Key> keys;

    /** dead character, then base character, to the composed character */
    private final Map<Character, Map<Character, Character>> deadKeys;

    private final Map<Character, AWTKeyStroke> strokes = new HashMap<Character, AWTKeyStroke>();

    private Character pendingDeadKey;

    KeyboardMapping(final Map<Integer, Key> theKeys, final Map<Character, Map<Character, Character>> theDeadKeys)
    {
        this.keys = theKeys;
        this.deadKeys = theDeadKeys;
        for (final Key key : theKeys.values())
            for (final Map.Entry<Integer, Character> entry : key.chars.entrySet())
            {
                final int state = entry.getKey().intValue();
                final AWTKeyStroke stroke = AWTKeyStroke.getAWTKeyStroke(key.keyCode,
                        ((state & SHIFT) != 0 ? InputEvent.SHIFT_DOWN_MASK : 0) | ((state & CTRL) != 0 ? InputEvent.CTRL_DOWN_MASK : 0)
                                | ((state & ALT) != 0 ? InputEvent.ALT_DOWN_MASK : 0));
                final AWTKeyStroke known = this.strokes.get(entry.getValue());
                if (known == null || Integer.bitCount(known.getModifiers()) > Integer.bitCount(stroke.getModifiers()))
                    this.strokes.put(entry.getValue(), stroke);
            }
    }

    /**
     * Gives the character a key types.
     *
     * @param aScanCode the scan code of the key (set 1)
     * @param theModifiers the USB HID modifier bits (Ctrl, Shift, Alt; right Alt is AltGr)
     * @param capsLock whether Caps Lock is on
     * @param numLock whether Num Lock is on
     * @return the character, or 0 when the key gives none (or is a dead key, whose accent goes on
     *         the next character)
     */
    public synchronized char getMappedChar(final byte aScanCode, final byte theModifiers, final boolean capsLock,
            final boolean numLock)
    {
        final Key key = this.keys.get(Integer.valueOf(aScanCode & 0xff));
        if (key == null || (key.numPad && !numLock))
            return 0;
        int state = 0;
        if ((theModifiers & HID_SHIFT) != 0)
            state |= SHIFT;
        if ((theModifiers & HID_CTRL) != 0)
            state |= CTRL;
        if ((theModifiers & HID_LEFT_ALT) != 0)
            state |= ALT;
        if ((theModifiers & HID_RIGHT_ALT) != 0)
            state |= CTRL | ALT;
        // Caps Lock acts as Shift on the plain columns (flag 1) and on the AltGr columns (flag 4)
        final int capsFlag = (state & (CTRL | ALT)) == (CTRL | ALT) ? 4 : 1;
        if (capsLock && (key.capFlags & capsFlag) != 0)
            state ^= SHIFT;
        final Character c = key.chars.get(Integer.valueOf(state));
        if (c == null)
            return 0;
        if (Boolean.TRUE.equals(key.dead.get(Integer.valueOf(state))))
        {
            if (this.pendingDeadKey == null)
            {
                this.pendingDeadKey = c;
                return 0;
            }
        }
        if (this.pendingDeadKey != null)
        {
            final Map<Character, Character> table = this.deadKeys.get(this.pendingDeadKey);
            this.pendingDeadKey = null;
            final Character composed = table == null ? null : table.get(c);
            if (composed != null)
                return composed.charValue();
        }
        return c.charValue();
    }

    /**
     * @param aChar a character
     * @return the key and fewest modifiers that type it, or null if no key does
     */
    public AWTKeyStroke getKeyStroke(final char aChar)
    {
        return this.strokes.get(Character.valueOf(aChar));
    }
}
