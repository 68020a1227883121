package com.briberia.adapter.parser.wst.tables;

/**
 * G0 Table for Hebrew language.
 * Codes 0x20 to 0x7F (index = code - 0x20), as the teletext standard (ETSI EN 300 706) defines them.
 */
public final class HebrewG_0 {
    private static final char[] charset =
    {
        '\u0020', '\u0021', '\u0022', '\u00a3', '\u0024', '\u0025', '\u0026', '\'', '\u0028', '\u0029', '\u002a', '\u002b', '\u002c', '\u002d', '\u002e', '\u002f',
        '\u0030', '\u0031', '\u0032', '\u0033', '\u0034', '\u0035', '\u0036', '\u0037', '\u0038', '\u0039', '\u003a', '\u003b', '\u003c', '\u003d', '\u003e', '\u003f',
        '\u0040', '\u0041', '\u0042', '\u0043', '\u0044', '\u0045', '\u0046', '\u0047', '\u0048', '\u0049', '\u004a', '\u004b', '\u004c', '\u004d', '\u004e', '\u004f',
        '\u0050', '\u0051', '\u0052', '\u0053', '\u0054', '\u0055', '\u0056', '\u0057', '\u0058', '\u0059', '\u005a', '\u2190', '\u00bd', '\u2192', '\u2191', '\u0023',
        '\u05d0', '\u05d1', '\u05d2', '\u05d3', '\u05d4', '\u05d5', '\u05d6', '\u05d7', '\u05d8', '\u05d9', '\u05da', '\u05db', '\u05dc', '\u05dd', '\u05de', '\u05df',
        '\u05e0', '\u05e1', '\u05e2', '\u05e3', '\u05e4', '\u05e5', '\u05e6', '\u05e7', '\u05e8', '\u05e9', '\u05ea', '\u20aa', '\u2016', '\u00be', '\u00f7', '\u25a0',
    };

    public static char[] get() {
        return charset;
    }
}
