/*
 * A StringHolder subtype, built either empty or with its text.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Suite extends StringHolder {

    public Suite() {
    }

    public Suite(String text) {
        super(text);
    }
}
