/*
 * A StringHolder subtype for one text element, and both constructors pass straight through to
 * StringHolder.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Name extends StringHolder {
    public Name() {
        super();
    }

    public Name(String text) {
        super(text);
    }
}
