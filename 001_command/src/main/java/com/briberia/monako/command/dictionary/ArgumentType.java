package com.briberia.monako.command.dictionary;

/**
 * Types of pcode arguments with their size in bytes. A STRING is a big-endian short length
 * followed by that many bytes; its size here is the length field only.
 */
public enum ArgumentType {
    BYTE(1), SHORT(2), INT(4), STRING(2);

    private final int size;

    private ArgumentType(int size) {
        this.size = size;
    }

    /** @return the size in bytes (the fixed part, for a STRING) */
    public int getSize() {
        return size;
    }
}
