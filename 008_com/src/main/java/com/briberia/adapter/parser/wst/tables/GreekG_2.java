/*
 * Gives the Greek G2 supplementary set as 96 Unicode characters, six rows of sixteen, handed out
 * whole by get.
 */
package com.briberia.adapter.parser.wst.tables;

/**
 * G2 Table for Greek language.
 * Codes 0x20 to 0x7F (index = code - 0x20), as the teletext standard (ETSI EN 300 706) defines them.
 */
public final class GreekG_2 {
    /**
     * Example: code 0x23 gives index 3, the pound sign U+00A3; code 0x7F, the last entry, gives
     * U+25A0, as in the G0 tables.
     */
    private static final char[] charset =
    {
        '\u0020', '\u0061', '\u0062', '\u00a3', '\u0065', '\u0068', '\u0069', '\u00a7', '\u003a', '\u2018', '\u201c', '\u006b', '\u2190', '\u2191', '\u2192', '\u2193',
        '\u00b0', '\u00b1', '\u00b2', '\u00b3', '\u0078', '\u006d', '\u006e', '\u0070', '\u00f7', '\u2019', '\u201d', '\u0074', '\u00bc', '\u00bd', '\u00be', '\u0078',
        '\u0020', '\u0060', '\u00b4', '\u02c6', '\u02dc', '\u00af', '\u02d8', '\u02d9', '\u00a8', '\u002e', '\u02da', '\u00b8', '\u005f', '\u02dd', '\u02db', '\u02c7',
        '\u003f', '\u00b9', '\u00ae', '\u00a9', '\u2122', '\u266a', '\u20a0', '\u2030', '\u0251', '\u038a', '\u038e', '\u038f', '\u215b', '\u215c', '\u215d', '\u215e',
        '\u0043', '\u0044', '\u0046', '\u0047', '\u004a', '\u004c', '\u0051', '\u0052', '\u0053', '\u0055', '\u0056', '\u0057', '\u0059', '\u005a', '\u0386', '\u0389',
        '\u0063', '\u0064', '\u0066', '\u0067', '\u006a', '\u006c', '\u0071', '\u0072', '\u0073', '\u0075', '\u0076', '\u0077', '\u0079', '\u007a', '\u0388', '\u25a0',
    };

    /**
     * Callers get the shared static array itself, so they must only read it, and must keep codes
     * within 0x20 to 0x7F or indexing throws.
     */
    public static char[] get() {
        return charset;
    }
}
