package com.briberia.medit.util;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

/**
 * Which keys are held down now, as the whole application's key events tell.
 */
public class XEditKeyboard implements AWTEventListener {

    private static XEditKeyboard instance;

    private final Set<Integer> down = new HashSet<Integer>();

    public static synchronized XEditKeyboard getInstance() {
        if (instance == null) {
            instance = new XEditKeyboard();
            Toolkit.getDefaultToolkit().addAWTEventListener(instance, AWTEvent.KEY_EVENT_MASK);
        }
        return instance;
    }

    public synchronized void eventDispatched(AWTEvent event) {
        KeyEvent e = (KeyEvent) event;
        if (e.getID() == KeyEvent.KEY_PRESSED)
            down.add(e.getKeyCode());
        else if (e.getID() == KeyEvent.KEY_RELEASED)
            down.remove(e.getKeyCode());
    }

    public synchronized boolean isKeyDown(int keyCode) {
        return down.contains(keyCode);
    }

    /** True when keyCode is the only key held down. */
    public synchronized boolean isOnlyKeyDown(int keyCode) {
        return down.size() == 1 && down.contains(keyCode);
    }
}
