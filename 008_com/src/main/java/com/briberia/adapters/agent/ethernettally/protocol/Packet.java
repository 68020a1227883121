/*
 * Contract for every protocol message: each message gives a name and acts on an ETPCore. The enums
 * hold the allowed values, and PacketType is matched by name against a Type element's text.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.ETPCore;

import javolution.xml.XMLSerializable;

public interface Packet extends XMLSerializable{

    public enum PacketType {
        Full,
        Update
    }

    public enum SrcType {
        Def,
        Fix
    }
    public enum SType {
        Eng,
        Log
    }

    public String getPacketName();
    public void process(ETPCore core);
}
