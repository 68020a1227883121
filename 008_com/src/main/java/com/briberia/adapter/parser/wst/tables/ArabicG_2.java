package com.briberia.adapter.parser.wst.tables;

/**
 * G2 Table for Arabic language support
 * This data table is not implemented, like ArabicG_0.
 */
public final class ArabicG_2 {
    private static final char[] charset =
    {
    };

    public static char[] get() {
        return charset;
    }
}
