package com.briberia.medit.gui.component;

import javax.swing.JMenuItem;

/**
 * Menu item that carries the object it stands for, for its action listener to read.
 */
public class MEditMenuItem extends JMenuItem {
    private static final long serialVersionUID = 1L;

    private final Object userObject;

    public MEditMenuItem(String text, Object userObject) {
        super(text);
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }
}
