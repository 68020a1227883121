/*
 * A StringHolder subtype whose text EngSrc reads as an integer, -1 when it does not parse.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class BncV extends StringHolder {

    public BncV() {
    }

    public BncV(String text) {
        super(text);
    }
}
