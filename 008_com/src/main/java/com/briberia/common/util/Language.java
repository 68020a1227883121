package com.briberia.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A language known by its ISO 639-2 three-letter code (as carried by audio and subtitle streams,
 * e.g. "eng"), with its English name. The known languages are those of the JDK's locales.
 */
public final class Language implements Comparable<Language>
{
    private static final Map<String, Language> LANGUAGES = new TreeMap<String, Language>();

    static
    {
        for (final String code : Locale.getISOLanguages())
        {
            final Locale locale = new Locale(code);
            try
            {
                final String isoCode = locale.getISO3Language();
                if (isoCode.length() == 3)
                    LANGUAGES.put(isoCode, new Language(isoCode, locale.getDisplayLanguage(Locale.ENGLISH)));
            }
            catch (final java.util.MissingResourceException e)
            {
                // no three-letter code for this language
            }
        }
    }

    private final String langIsoCode;

    private final String langName;

    private Language(final String theIsoCode, final String theName)
    {
        this.langIsoCode = theIsoCode;
        this.langName = theName;
    }

    /** @return the known languages, in the order of their codes */
    public static Collection<Language> getLanguages()
    {
        return Collections.unmodifiableCollection(LANGUAGES.values());
    }

    /**
     * @param anIsoCode an ISO 639-2 code
     * @return its language, or null if it is not known
     */
    public static Language getLanguageFromIsoCode(final String anIsoCode)
    {
        return anIsoCode == null ? null : LANGUAGES.get(anIsoCode.toLowerCase(Locale.ENGLISH));
    }

    /** @return the ISO 639-2 code */
    public String getLangIsoCode()
    {
        return this.langIsoCode;
    }

    /** @return the English name */
    public String getLangName()
    {
        return this.langName;
    }

    /** Orders languages by name, then code. */
    public int compareTo(final Language anOther)
    {
        final int result = this.langName.compareTo(anOther.langName);
        return result != 0 ? result : this.langIsoCode.compareTo(anOther.langIsoCode);
    }
}
