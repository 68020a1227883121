package com.briberia.adapter.parser.wst.tables;

/**
 * G2 Table for Latin language.
 */
public final class LatinG_2 {
    private static final char[] charset =
    {
    };

    public static char[] get() {
        return charset;
    }
}
