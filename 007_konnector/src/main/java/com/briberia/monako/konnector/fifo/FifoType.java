package com.briberia.monako.konnector.fifo;

/**
 * Kinds of data sent in fifo packets, with their code on the wire.
 */
public enum FifoType {
    /** A message of the card firmware (a heartbeat, for instance). */
    FIRMWARE_MESSAGE(0),
    /** CEA-608 closed captions. */
    CC_608(1),
    /** World System Teletext, page A. */
    WST_PAGE_A(2),
    /** Content advisory descriptor. */
    CAD(3);

    private final int code;

    private FifoType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the type sent on the wire with the given code, or null if none has it
     */
    public static FifoType valueOf(int code) {
        for (FifoType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
