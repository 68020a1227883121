/*
 * A StringHolder subtype for one text element, and both constructors pass straight through to
 * StringHolder.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Version extends StringHolder {
    public Version() {
        super();
    }

    public Version(String text) {
        super(text);
    }
}
