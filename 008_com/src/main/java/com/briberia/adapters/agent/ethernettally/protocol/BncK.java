/*
 * Adds no members; the text constructor passes its argument to StringHolder.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class BncK extends StringHolder {

    public BncK() {
    }

    public BncK(String text) {
        super(text);
    }
}
