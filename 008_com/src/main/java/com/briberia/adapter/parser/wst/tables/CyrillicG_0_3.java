package com.briberia.adapter.parser.wst.tables;

/**
 * G0 Table for Cyrillic language, option 3 (Ukrainian).
 * Codes 0x20 to 0x7F (index = code - 0x20), as the teletext standard (ETSI EN 300 706) defines them.
 */
public final class CyrillicG_0_3 {
    private static final char[] charset =
    {
        '\u0020', '\u0021', '\u0022', '\u0023', '\u0024', '\u0025', '\u0457', '\'', '\u0028', '\u0029', '\u002a', '\u002b', '\u002c', '\u002d', '\u002e', '\u002f',
        '\u0030', '\u0031', '\u0032', '\u0033', '\u0034', '\u0035', '\u0036', '\u0037', '\u0038', '\u0039', '\u003a', '\u003b', '\u003c', '\u003d', '\u003e', '\u003f',
        '\u042e', '\u0410', '\u0411', '\u0426', '\u0414', '\u0415', '\u0424', '\u0413', '\u0425', '\u0418', '\u0419', '\u041a', '\u041b', '\u041c', '\u041d', '\u041e',
        '\u041f', '\u042f', '\u0420', '\u0421', '\u0422', '\u0423', '\u0416', '\u0412', '\u042c', '\u0406', '\u0417', '\u0428', '\u0404', '\u0429', '\u0427', '\u0407',
        '\u044e', '\u0430', '\u0431', '\u0446', '\u0434', '\u0435', '\u0444', '\u0433', '\u0445', '\u0438', '\u0439', '\u043a', '\u043b', '\u043c', '\u043d', '\u043e',
        '\u043f', '\u044f', '\u0440', '\u0441', '\u0442', '\u0443', '\u0436', '\u0432', '\u044c', '\u0456', '\u0437', '\u0448', '\u0454', '\u0449', '\u0447', '\u25a0',
    };

    public static char[] get() {
        return charset;
    }
}
