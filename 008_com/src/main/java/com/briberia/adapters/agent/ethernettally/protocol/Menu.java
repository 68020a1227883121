/*
 * A StringHolder subtype for one text element, and both constructors pass straight through to
 * StringHolder.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Menu extends StringHolder {
    public Menu() {
        super();

    }

    public Menu(String text) {
        super(text);
    }
}
