/*
 * A StringHolder subtype; LogSrc stores its text as the VPE_ID value.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class VpeId extends StringHolder {

    public VpeId() {
    }

    public VpeId(String text) {
        super(text);
    }
}
