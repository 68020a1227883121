/*
 * A StringHolder subtype for one text element, and both constructors pass straight through to
 * StringHolder.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Model extends StringHolder {
    public Model() {
        super();
    }

    public Model(String text) {
        super(text);
    }
}
