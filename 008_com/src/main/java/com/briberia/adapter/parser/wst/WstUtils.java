/*
 * Maps a character-set code and a subset code to one of the char tables from the tables package.
 * getCharSet sends a G0 or G2 request to its own resolver, and getOptionSet picks a national
 * variant of G0 for the same two codes. Every lookup starts from a Latin table and replaces it
 * only for the combinations listed, so unlisted or out-of-range codes, negatives included, fall
 * back to Latin rather than failing.
 */
package com.briberia.adapter.parser.wst;

import com.briberia.adapter.parser.wst.tables.ArabicG_0;
import com.briberia.adapter.parser.wst.tables.ArabicG_2;
import com.briberia.adapter.parser.wst.tables.CyrillicG_0_1;
import com.briberia.adapter.parser.wst.tables.CyrillicG_0_2;
import com.briberia.adapter.parser.wst.tables.CyrillicG_0_3;
import com.briberia.adapter.parser.wst.tables.CyrillicG_2;
import com.briberia.adapter.parser.wst.tables.GreekG_0;
import com.briberia.adapter.parser.wst.tables.GreekG_2;
import com.briberia.adapter.parser.wst.tables.HebrewG_0;
import com.briberia.adapter.parser.wst.tables.LatinEnglishG_0;
import com.briberia.adapter.parser.wst.tables.LatinEstonianG_0;
import com.briberia.adapter.parser.wst.tables.LatinFrenchG_0;
import com.briberia.adapter.parser.wst.tables.LatinG_0;
import com.briberia.adapter.parser.wst.tables.LatinG_2;
import com.briberia.adapter.parser.wst.tables.LatinGermanG_0;
import com.briberia.adapter.parser.wst.tables.LatinItalianG_0;
import com.briberia.adapter.parser.wst.tables.LatinLettishG_0;
import com.briberia.adapter.parser.wst.tables.LatinPolishG_0;
import com.briberia.adapter.parser.wst.tables.LatinRumanianG_0;
import com.briberia.adapter.parser.wst.tables.LatinSerbianG_0;
import com.briberia.adapter.parser.wst.tables.LatinSlovG_0;
import com.briberia.adapter.parser.wst.tables.LatinSpanishG_0;
import com.briberia.adapter.parser.wst.tables.LatinSwedishG_0;
import com.briberia.adapter.parser.wst.tables.LatinTurkishG_0;

public class WstUtils {


    /**
     * Selects which resolver getCharSet uses; anything other than G0, including null, is treated
     * as G2.
     */
    public static enum CharacterSets {G0, G2}

    public static char[] getCharSet(CharacterSets group, int charset, int subset) {
        if (group == CharacterSets.G0)
            return getDefaultCharSetG0(charset, subset);
        else
            return getDefaultCharSetG2(charset, subset);
    }

    private static char[] getDefaultCharSetG0(int charset, int subset) {
        char[] result = LatinG_0.get ();
        // Codes 0 to 3 keep Latin whatever the subset; codes 5, 7 and 9, values above 10 and
        // negatives reach no branch and also stay Latin.
        if (charset >= 0 && charset <= 3) {
            result = LatinG_0.get ();
        } else if (charset == 4) {
            // Only subsets 0, 4 and 5 switch to Cyrillic tables, so charset 4 with subset 4 yields
            // CyrillicG_0_2; a subset outside 0 to 7 matches no case and keeps the Latin default.
            switch (subset) {
                case 0: result = CyrillicG_0_1.get (); break;
                case 1: result = LatinG_0.get (); break;
                case 2: result = LatinG_0.get (); break;
                case 3: result = LatinG_0.get (); break;
                case 4: result = CyrillicG_0_2.get (); break;
                case 5: result = CyrillicG_0_3.get (); break;
                case 6: result = LatinG_0.get (); break;
                case 7: result = LatinG_0.get (); break;
            }
        } else
        if (charset == 6) {
            if (subset == 7) {
                result = GreekG_0.get ();
            } else {
                result = LatinG_0.get();
            }
        }
        else
        if (charset == 8) {
            if (subset == 7) {
                result = ArabicG_0.get();
            } else {
                result = LatinG_0.get();
            }
        } else
        if (charset == 10) {
            // Charset 10 is the only code with two non-Latin outcomes: subset 7 gives ArabicG_0
            // and subset 5 gives HebrewG_0.
            if (subset == 7) {
                result = ArabicG_0.get();
            } else if (subset == 5) {
                result = HebrewG_0.get();
            } else {
                result = LatinG_0.get();
            }
        }
        return result;
    }

    private static char[] getDefaultCharSetG2(int charset, int subset) {
        // Follows the same code layout as getDefaultCharSetG0 but can pick a non-Latin G2 for
        // combinations whose G0 stays Latin.
        char[] result = LatinG_2.get ();
        if (charset >= 0 && charset <= 3) {
            result = LatinG_2.get ();
        } else if (charset == 4) {
            // The Cyrillic subsets 0, 4 and 5 all share the one CyrillicG_2 table.
            switch (subset) {
                case 0: result = CyrillicG_2.get (); break;
                case 1: result = LatinG_2.get (); break;
                case 2: result = LatinG_2.get (); break;
                case 3: result = LatinG_2.get (); break;
                case 4: result = CyrillicG_2.get (); break;
                case 5: result = CyrillicG_2.get (); break;
                case 6: result = LatinG_2.get (); break;
                case 7: result = LatinG_2.get (); break;
            }
        } else
        if (charset == 6) {
            if (subset == 7) {
                result = GreekG_2.get ();
            } else {
                result = LatinG_2.get();
            }
        } else
        if (charset == 8) {
            // Unlike the G0 resolver, subsets 0 and 4 also get the Arabic G2 here even though
            // their G0 is Latin.
            if (subset == 0 || subset == 4 || subset == 7) {
                result = ArabicG_2.get();
            } else {
                result = LatinG_2.get();
            }
        } else
        if (charset == 10) {
            // Subset 5 yields ArabicG_2 here, while the G0 resolver returns HebrewG_0 for it.
            if (subset == 7 || subset == 5) {
                result = ArabicG_2.get();
            } else {
                result = LatinG_2.get();
            }
        }
        return result;
    }

    /**
     * Resolves the national option set for a charset and subset. Each inner switch or if-chain
     * overwrites the Latin default only for its listed subsets: charset 2 with subset 7 gives
     * GreekG_0, and charset 3 with subset 1 gives LatinG_0.
     */
    public static char[] getOptionSet(int charset, int subset) {
        char[] result = LatinG_0.get();
        // Codes 5, 7 and 9, values above 10 and negatives match no case and return LatinG_0.
        switch (charset) {
            case 0: {
                switch (subset) {
                    case 0: result = LatinEnglishG_0.get (); break;
                    case 1: result = LatinGermanG_0.get (); break;
                    case 2: result = LatinSwedishG_0.get (); break;
                    case 3: result = LatinItalianG_0.get (); break;
                    case 4: result = LatinFrenchG_0.get (); break;
                    case 5: result = LatinSpanishG_0.get (); break;
                    case 6: result = LatinSlovG_0.get(); break;
                    case 7: result = LatinG_0.get (); break;
                }
                break;
            }
            case 1: {
                // Charset 1 differs from charset 0 only at subset 0, which gives LatinPolishG_0,
                // and at subset 5, which drops to LatinG_0.
                switch (subset) {
                    case 0: result = LatinPolishG_0.get(); break;
                    case 1: result = LatinGermanG_0.get(); break;
                    case 2: result = LatinSwedishG_0.get(); break;
                    case 3: result = LatinItalianG_0.get(); break;
                    case 4: result = LatinFrenchG_0.get(); break;
                    case 5: result = LatinG_0.get(); break;
                    case 6: result = LatinSlovG_0.get(); break;
                    case 7: result = LatinG_0.get(); break;
                }
                break;
            }
            case 2: {
                // Matches charset 0 for subsets 0 to 5, then gives Turkish at 6 and Greek at 7.
                switch (subset) {
                    case 0: result = LatinEnglishG_0.get (); break;
                    case 1: result = LatinGermanG_0.get (); break;
                    case 2: result = LatinSwedishG_0.get (); break;
                    case 3: result = LatinItalianG_0.get (); break;
                    case 4: result = LatinFrenchG_0.get (); break;
                    case 5: result = LatinSpanishG_0.get (); break;
                    case 6: result = LatinTurkishG_0.get(); break;
                    case 7: result = GreekG_0.get(); break;
                }
                break;
            }
            case 3: {
                if (subset == 5) result = LatinSerbianG_0.get();
                else if (subset == 7) result = LatinRumanianG_0.get();
                else result = LatinG_0.get();
                break;
            }
            case 4: {
                // Uses the same Cyrillic tables as getDefaultCharSetG0 for subsets 0, 4 and 5, and
                // Latin tables for the other subsets.
                switch (subset) {
                    case 0: result = CyrillicG_0_1.get (); break;
                    case 1: result = LatinGermanG_0.get(); break;
                    case 2: result = LatinEstonianG_0.get(); break;
                    case 3: result = LatinLettishG_0.get(); break;
                    case 4: result = CyrillicG_0_2.get (); break;
                    case 5: result = CyrillicG_0_3.get (); break;
                    case 6: result = LatinSlovG_0.get(); break;
                    case 7: result = LatinG_0.get (); break;
                }
                break;
            }
            case 6: {
                if (subset == 6) result = LatinTurkishG_0.get();
                else
                if (subset == 7) result = GreekG_0.get();
                else result = LatinG_0.get();
                break;
            }
            case 8: {
                // Charset 8 keeps English and French variants for subsets 0 and 4, the same
                // subsets that getDefaultCharSetG2 gives an Arabic G2.
                if (subset == 0) result = LatinEnglishG_0.get();
                else if (subset == 4) result = LatinFrenchG_0.get();
                else if (subset == 7) result = ArabicG_0.get();
                else result = LatinG_0.get();
                break;
            }
            case 10: {
                // Same outcome as getDefaultCharSetG0 for charset 10: Arabic at 7, Hebrew at 5,
                // Latin otherwise.
                if (subset == 7) {
                    result = ArabicG_0.get();
                } else if (subset == 5) {
                    result = HebrewG_0.get();
                } else {
                    result = LatinG_0.get();
                }
            }
        }
        return result;
    }


}
