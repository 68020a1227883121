/*
 * Holds the Latin G2 supplementary set as one static array of Unicode characters, which callers
 * fetch through get and index by code minus 0x20.
 */
package com.briberia.adapter.parser.wst.tables;

/**
 * G2 Table for Latin language.
 * Codes 0x20 to 0x7F (index = code - 0x20), as the teletext standard (ETSI EN 300 706) defines them.
 */
public final class LatinG_2 {
    /**
     * Six rows of sixteen give 96 entries, one per code; for example, code 0x23 gives index 3,
     * which is U+00A3.
     */
    private static final char[] charset =
    {
        '\u0020', '\u00a1', '\u00a2', '\u00a3', '\u0024', '\u00a5', '\u0023', '\u00a7', '\u00a4', '\u2018', '\u201c', '\u00ab', '\u2190', '\u2191', '\u2192', '\u2193',
        '\u00b0', '\u00b1', '\u00b2', '\u00b3', '\u00d7', '\u00b5', '\u00b6', '\u00b7', '\u00f7', '\u2019', '\u201d', '\u00bb', '\u00bc', '\u00bd', '\u00be', '\u00bf',
        '\u0020', '\u0060', '\u00b4', '\u02c6', '\u02dc', '\u00af', '\u02d8', '\u02d9', '\u00a8', '\u002e', '\u02da', '\u00b8', '\u005f', '\u02dd', '\u02db', '\u02c7',
        '\u2015', '\u00b9', '\u00ae', '\u00a9', '\u2122', '\u266a', '\u20a0', '\u2030', '\u03b1', '\u0020', '\u0020', '\u0020', '\u215b', '\u215c', '\u215d', '\u215e',
        '\u03a9', '\u00c6', '\u0110', '\u00aa', '\u0126', '\u0020', '\u0132', '\u013f', '\u0141', '\u00d8', '\u0152', '\u00ba', '\u00de', '\u0166', '\u014a', '\u0149',
        '\u0138', '\u00e6', '\u0111', '\u00f0', '\u0127', '\u0131', '\u0133', '\u0140', '\u0142', '\u00f8', '\u0153', '\u00df', '\u00fe', '\u0167', '\u014b', '\u25a0',
    };

    public static char[] get() {
        // Returns the shared array itself, not a copy, so a caller writing into it changes the
        // table for every other caller.
        return charset;
    }
}
