package com.briberia.monako.config;

/**
 * The de_interlace modes of the SetWindowLayout pcode: 0 = automatic, 1 = no de-interlace,
 * 2 = de-interlace, 3 = field merge, 4 = adaptative.
 */
public enum DeinterlacerModeEnum {
    AUTOMATIC(0),
    NO_DEINTERLACE(1),
    DEINTERLACE(2),
    FIELD_MERGE(3),
    ADAPTATIVE(4);

    private final byte value;

    DeinterlacerModeEnum(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Returns null for a code outside 0..4.
     */
    public static DeinterlacerModeEnum getEnum(byte value) {
        for (DeinterlacerModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
