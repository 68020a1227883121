package com.briberia.adapter.vroom;

import java.net.InetAddress;

/**
 * A node request queued by the services manager: its type, the node's address (may be null on a
 * removal) and its logical slot.
 */
public class Request {
    private final RequestTypeEnum type;
    private final InetAddress address;
    private final int logicalSlotId;

    public Request(final RequestTypeEnum type, final InetAddress address, final int logicalSlotId) {
        this.type = type;
        this.address = address;
        this.logicalSlotId = logicalSlotId;
    }

    public RequestTypeEnum getType() {
        return type;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getLogicalSlotId() {
        return logicalSlotId;
    }
}
