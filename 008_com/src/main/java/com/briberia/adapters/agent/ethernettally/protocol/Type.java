/*
 * Text holder whose value the contribution and tally readers turn into a PacketType.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class Type extends StringHolder {
    public Type() {
        super();
    }

    public Type(String text) {
        super(text);
    }
}
