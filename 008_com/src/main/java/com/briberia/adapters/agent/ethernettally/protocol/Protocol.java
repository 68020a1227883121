/*
 * A StringHolder subtype for one text element, and both constructors pass straight through to
 * StringHolder.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Protocol extends StringHolder {
    public Protocol() {
        super();
    }

    public Protocol(String text) {
        super(text);
    }
}
