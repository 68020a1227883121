package com.briberia.adapter.parser.wst.tables;

/**
 * Data table definitions for Arabic language support
 * This data table is not implemented.
 */
public final class ArabicG_0 {
    private static final char[] charset =
    {
    };

    public static char[] get() {
        return charset;
    }
}
