/*
 * Text holder whose own class marks which element the text belongs to.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class KType extends StringHolder {

    public KType() {
    }

    public KType(String text) {
        super(text);
    }
}
