/*
 * A StringHolder subtype for one text element, and both constructors pass straight through to
 * StringHolder.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Panel extends StringHolder {
    public Panel() {
        super();
    }

    public Panel(String text) {
        super(text);
    }
}
