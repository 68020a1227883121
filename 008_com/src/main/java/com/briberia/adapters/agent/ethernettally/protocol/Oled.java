/*
 * A StringHolder subtype for one text element, and both constructors pass straight through to
 * StringHolder.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Oled extends StringHolder {
    public Oled() {
        super();
    }

    public Oled(String text) {
        super(text);
    }
}
