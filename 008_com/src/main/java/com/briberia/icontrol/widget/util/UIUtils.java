package com.briberia.icontrol.widget.util;

import com.briberia.monako.data.types.CursorSize;

import javax.swing.UIManager;

/**
 * Puts the settings the widgets' Swing views share into the look and feel defaults: the cursor
 * size and the slot, head and frame the views are shown for.
 */
public final class UIUtils {

    public static final String CURSOR_SIZE_KEY = "Widget.cursorSize";
    public static final String SLOT_NUMBER_KEY = "Widget.slotNumber";
    public static final String HEAD_NUMBER_KEY = "Widget.headNumber";
    public static final String FRAME_NAME_KEY = "Widget.frameName";

    private UIUtils() {
    }

    public static void encodeCursorSize(CursorSize size) {
        UIManager.put(CURSOR_SIZE_KEY, size);
    }

    public static void encodeSlotAndHeadNumber(int slot, int head, String frameName) {
        UIManager.put(SLOT_NUMBER_KEY, Integer.valueOf(slot));
        UIManager.put(HEAD_NUMBER_KEY, Integer.valueOf(head));
        UIManager.put(FRAME_NAME_KEY, frameName);
    }
}
