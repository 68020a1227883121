package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.protocol.Packet.SType;

/**
 * Reading of the source kinds of the packets.
 */
final class SourceRef {

    private SourceRef() {
    }

    /** Eng or Log, any letter case; anything else gives null. */
    static SType sType(String text) {
        for (SType t : SType.values()) {
            if (t.name().equalsIgnoreCase(text.trim())) {
                return t;
            }
        }
        return null;
    }

    /** Def or Fix, any letter case; anything else gives null. */
    static Packet.SrcType srcType(String text) {
        for (Packet.SrcType t : Packet.SrcType.values()) {
            if (t.name().equalsIgnoreCase(text.trim())) {
                return t;
            }
        }
        return null;
    }

    static int toInt(StringHolder holder, int defaultValue) {
        try {
            return Integer.parseInt(holder.getText().trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
