/*
 * Three election states, each with a fixed int code; getState maps a code back to its state.
 */
package com.briberia.executive.masterdiscovery;

import java.util.HashMap;

public enum MasterState {
    UNKNOWN(2),
    MASTER(1),
    SLAVE(0);

    private static HashMap<Integer, MasterState> states = new HashMap<Integer, MasterState>();
    private final int value;

    static {
        for(MasterState address : MasterState.values()) {
            states.put(address.value, address);
        }
    }

    private MasterState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static MasterState getState(int value) {
        // Returns null for any code other than 0, 1 or 2.
        return states.get(value);
    }
}
