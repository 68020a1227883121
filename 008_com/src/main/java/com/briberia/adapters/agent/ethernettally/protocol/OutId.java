/*
 * A StringHolder subtype; LogSrc stores its text as the OUT_ID value.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class OutId extends StringHolder {

    public OutId() {
    }

    public OutId(String text) {
        super(text);
    }
}
