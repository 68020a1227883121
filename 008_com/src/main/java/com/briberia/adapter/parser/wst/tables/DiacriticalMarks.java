package com.briberia.adapter.parser.wst.tables;

/**
 * Data table definitions for Diacritical Marks used in Latin G2 characters.
 */
public final class DiacriticalMarks {
    private static final char[][] diac =
    {
    };

    private static final char KSPACE = ' ';

    public static char getCharacter(int leadChar, int codeIndex) {
        char charCode = '\0';

        if ((leadChar >= 0x01 && leadChar <= 0x0F) &&
            (codeIndex >= 0x41 && codeIndex <= 0x7A)) {
            charCode = diac[leadChar - 1][codeIndex - 0x41];
        }

        return charCode;
    }

    public static char[][] get() {
        return diac;
    }
}
