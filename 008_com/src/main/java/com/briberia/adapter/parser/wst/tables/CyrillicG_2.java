package com.briberia.adapter.parser.wst.tables;

/**
 * Data table definitions for Cyrillic language support
 * This data table is not implemented.
 */
public final class CyrillicG_2 {
    private static final char[] cyrG2 =
    {
    };

    public static char[] get() {
        return cyrG2;
    }
}
