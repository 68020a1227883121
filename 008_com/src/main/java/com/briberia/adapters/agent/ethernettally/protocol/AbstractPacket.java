package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.ETPCore;

/**
 * Abstract implementation of PACKET
 */
public abstract class AbstractPacket implements Packet {

    /* (non-Javadoc)
     * @see com.briberia.adapters.agent.ethernettally.protocol.Packet#process(com.briberia.adapters.agent.ethernettally.ETPCore)
     */
    @Override
    public void process(ETPCore core) {
    }
}
