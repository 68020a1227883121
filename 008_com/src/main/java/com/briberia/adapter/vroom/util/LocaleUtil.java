package com.briberia.adapter.vroom.util;

import com.briberia.commons.lang.NativeInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gives access to the available locales.
 * There are two naming of the Locales:
 *  - "programmatic naming": is an identifier that can be converted from and to a java.util.Locale object.  The representation is: [language]_[country-code]
 *  - the "english naming": is the english description of the locale.
 */
public class LocaleUtil {

    private static Log log = LogFactory.getLog(LocaleUtil.class);
    
    private static final String RESOURCE_NAME="Locales";
    private static final String RESOURCE_EXT=".dat";
    private static final String RESOURCE_AXO_SUFFIX="_AXO";
    
    /**
     * Lazily built cache, sorted by English display name. Once built, it is never rebuilt.
     */
    private static List<String> localeFriendlyNames = null;
    
    private static List<String> localeProgrammaticNames = null;
    
    /**
     * Allows to list all the locales supported by the product.
     * @return the sorted list of display name of all supported locales.
     */
    public static synchronized List<String> listAvailableLocaleFriendlyNames() {
        // Built at most once under the class lock. The same list instance is returned to every
        // caller, so changing it changes later results.
        if(localeFriendlyNames == null){
            localeFriendlyNames=new ArrayList<String>();
            List<String> names= getLocaleProgrammaticNames();
            for(String name : names){
                Locale locale=getLocaleFromProgrammaticName(name);
                // Names come from Locale.ENGLISH, so the list does not follow the default locale.
                // getLocaleFromFriendlyName must use the same language to match.
                String localeEnglishFriendlyName=locale.getDisplayName(Locale.ENGLISH);
                localeFriendlyNames.add(localeEnglishFriendlyName);
            }
            Collections.sort(localeFriendlyNames);
        }
        return localeFriendlyNames;
    }
    
      
    /**
     * Allows to get the locale from the English display Name of the locale.
     * The List of all locales is calculated the first time when calling one of the public method of this class.
     * @param englishDisplayName The English display name of the locale.
     * @return the corresponding locale, or the default locale if none matches.
     */
    public static Locale getLocaleFromFriendlyName(String englishDisplayName){
        // Not cached: display names are recomputed on every call. With no match, the default
        // locale is returned, not null.
        List<String> names= getLocaleProgrammaticNames();
        for(String name : names){
            Locale locale=getLocaleFromProgrammaticName(name);
            String localeEnglishFriendlyName=locale.getDisplayName(Locale.ENGLISH);
            if(StringUtils.equals(localeEnglishFriendlyName, englishDisplayName)){
               return locale; 
            }
        }
        return Locale.getDefault();
    }
    
    
    /**
     * Allows to list all the locales supported by the product and their programmatic names.
     * The resource containing the locales is a file named 'Locales.dat' (or 'Locales_AXO.dat' on AXO).
     * The comment must be started by the character '#'.
     * These locales are sorted by their programmatic names.
     * @return the list of all supported locales (in a programmatic representation).
     */
    private static synchronized List<String> getLocaleProgrammaticNames() {
        // Once set to a list, even an empty or partly filled one, the resource is never read
        // again. A missing resource or a read error therefore stays in effect until the class is
        // reloaded.
        if(localeProgrammaticNames == null){
            localeProgrammaticNames=new ArrayList<String>();
            // Resolves to "Locales.dat", or "Locales_AXO.dat" on AXO. Having no leading slash, the
            // name is looked up next to this class's package.
            String resource=RESOURCE_NAME + (NativeInfo.isAXO() ? RESOURCE_AXO_SUFFIX : "")+ RESOURCE_EXT; 
            InputStream resourceInputStream=LocaleUtil.class.getResourceAsStream(resource);
            if(resourceInputStream == null){
                log.error("Resource not found: " + resource);
            }else{
                try {
                    // InputStreamReader without a charset uses the platform default encoding.
                    BufferedReader file = new BufferedReader(new InputStreamReader(resourceInputStream));    
                    String line;
                    while((line = file.readLine()) != null){
                        // Lines are kept verbatim and are not trimmed. Only fully empty lines and
                        // lines starting with '#' are skipped.
                        if(line.length()==0){
                            continue;
                        }
                        if(line.startsWith("#")){
                            continue;
                        }
                        localeProgrammaticNames.add(line);
                    }
                    file.close();
                    // The sort happens only after a full read. If an IOException occurs, the lines
                    // read so far stay cached unsorted.
                    Collections.sort(localeProgrammaticNames);
                } catch(IOException e) {
                    log.error("Unable to read the resource file: " + resource, e);
                }
            }
        }
        return localeProgrammaticNames;
    }
       
    /**
     * Allows to get the locale object corresponding to its programmatic name.
     * @param programmaticName The programmatic name of the locale.
     * @return the corresponding locale.
     */
    public static Locale getLocaleFromProgrammaticName(String programmaticName){
        // Splits on '_', and split drops trailing empty strings. For example, "en_US" gives
        // ["en","US"], giving Locale("en","US"). "de" gives Locale("de"). "" gives [""], giving
        // Locale(""). "en__POSIX" gives ["en","","POSIX"], giving language "en" and variant
        // "POSIX".
        String[] split = programmaticName.split("_");
        Locale locale=null;
        switch(split.length){
            case 1: locale=new Locale(split[0]);
                    break;
            case 2: locale=new Locale(split[0],split[1]);    
                    break;
            case 3: locale=new Locale(split[0],split[1],split[2]);
                    break;
            // With four parts, the fourth is ignored.
            case 4: locale=new Locale(split[0],split[1],split[2]);
                    break;
            // More than four parts falls back to the default locale rather than failing.
            default: locale=Locale.getDefault();
                     break;
        }
        return locale;
    }
    
    /**
     * calculates the programmatic names of all the locales present here in the java known available locales.
     * @return the list of programmatic names of all java known locales.
     */
    private static List<String> getLocaleProgrammaticNamesFromJava() {
        Locale[] locales = Locale.getAvailableLocales();
        List<String> localesNames=new ArrayList<String>(locales.length);
        for(Locale locale : locales){
            // Locale.toString() yields the same underscore form that getLocaleFromProgrammaticName
            // parses, for example "fr_CA".
            localesNames.add(locale.toString());
        }
        Collections.sort(localesNames);
        return localesNames;
    }
        
    /**
     * Prints the sorted Java locale names one per line, in the format getLocaleProgrammaticNames
     * reads.
     */
    public static void main(String[] args){
        List<String> localesNames = getLocaleProgrammaticNamesFromJava();
        for(String localeString : localesNames){
            System.out.println(localeString);
        }
    }
}
