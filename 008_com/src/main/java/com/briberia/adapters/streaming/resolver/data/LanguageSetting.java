package com.briberia.adapters.streaming.resolver.data;

import com.briberia.common.util.Language;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This class holds : -language info ( ISO code) -language index=stream index
 * (0... 11)
 * 
 */
public class LanguageSetting implements Serializable, Comparable<LanguageSetting> {
	
	/**
	 * Stream-indexed settings exist for stream numbers 1 to 12, which become indexes 0 to 11.
	 */
	public static final int MAX_PID_INDEX_LANGUAGES = 12;
	
	private static final long serialVersionUID = -8370194416226798723L;
	
	/**
	 * Unless this system property is true, setContextual does nothing. The contextual flag, pid
	 * and language are then never changed through it.
	 */
	private static final boolean XEDIT_IS_RUNNING = Boolean.getBoolean("com.briberia.medit.isRunning");

	public static enum LanguageSettingType
	{
		streamIndexBased, languageIndexBased
	}
	
	/**
	 * Per-stream-type caches, built on first use and shared by every caller. Entries are mutable,
	 * so changes made through one caller are seen by all.
	 */
	private static Map<ElementaryStreamType, Map<String, LanguageSetting>> streamIndexedLanguages = Collections.synchronizedMap(new HashMap<ElementaryStreamType, Map<String,LanguageSetting>>());
	private static Map<ElementaryStreamType, Map<String, LanguageSetting>> pureLanguages = Collections.synchronizedMap(new HashMap<ElementaryStreamType, Map<String,LanguageSetting>>());
	
	private LanguageSettingType langSettingType;

	private int index;
	
	private int subIndex;

	private int pid = 0;

	private Language language;

	private boolean isContextual;
	
	private final ElementaryStreamType streamType;

	/**
	 * Get the map with the stream indexed language settings for the given stream type, building the map in case of necessity.
	 * @param streamType
	 * @return the map with stream indexed language settings.
	 */
	private static Map<String, LanguageSetting> getStreamIndexedLanguagesMap(final ElementaryStreamType streamType) {
		if (!streamIndexedLanguages.containsKey(streamType)) {
			synchronized (LanguageSetting.class) {
				// Checked again under the class lock so that callers arriving together build the
				// map for a type only once.
				if (!streamIndexedLanguages.containsKey(streamType)) {
					final Map<String, LanguageSetting> temp = new HashMap<String, LanguageSetting>(MAX_PID_INDEX_LANGUAGES);
					LanguageSetting langSetting;
					String langCode;
					for (int i = 1; i <= MAX_PID_INDEX_LANGUAGES; i++) {
						// Keys are padded to two characters: 1 becomes " 1" and 12 stays "12". The
						// constructor trims them, so each key gives index 0 to 11. Lookups by key
						// must use the same padding.
						langCode = (i < 10 ? " " : "") + i;
						langSetting = new LanguageSetting(langCode, streamType);
						temp.put(langCode, langSetting);
					}
					streamIndexedLanguages.put(streamType, temp);
				}
			}
		}
		return streamIndexedLanguages.get(streamType);
	}
	
	/**
	 * Get the map with language settings indexed by the ISO code (without the stream index) for the given stream type, building the map in case of necessity.
	 * @param streamType
	 * @return the map with language settings indexed by the ISO code (without the stream index).
	 */
	private static Map<String, LanguageSetting> getPureLanguagesMap(final ElementaryStreamType streamType) {
		if (!pureLanguages.containsKey(streamType)) {
			synchronized (LanguageSetting.class) {
				if (!pureLanguages.containsKey(streamType)) {
					// One setting per known Language, keyed by its ISO code, each with index 0.
					final Collection<Language> languages = Language.getLanguages();
					final Map<String, LanguageSetting> temp = new HashMap<String, LanguageSetting>(languages.size());
					LanguageSetting langSetting;
					String langCode;
					for (Language language : languages) {
						langCode = language.getLangIsoCode();
						langSetting = new LanguageSetting(langCode, streamType);
						temp.put(langCode, langSetting);
					}
					pureLanguages.put(streamType, temp);
				}
			}
		}
		return pureLanguages.get(streamType);
	}
	
	/**
	 * Get the collection of Stream Indexed Language Settings availables in the system for the given stream type, initializing the them if necessary.
	 * @param streamType
	 * @return the collection of Stream Indexed Language Settings availables in the system.
	 */
	public static Collection<LanguageSetting> getStreamIndexedLanguageSettings(final ElementaryStreamType streamType) {
		return getStreamIndexedLanguagesMap(streamType).values();
	}
	
	/**
	 * Get the collection of Pure Language Settings availables in the system for the given stream type, initializing the them if necessary.
	 * @param streamType
	 * @return the collection of Pure Language Settings availables in the system.
	 */
	public static Collection<LanguageSetting> getPureLanguageSettings(final ElementaryStreamType streamType)  {
		return getPureLanguagesMap(streamType).values();
	}
	
	/**
	 * Clear the information of all contextual language settings for the given stream type.
	 * @param streamType the stream type to clear contextual information. 
	 */
	public static void clearContextInformation(final ElementaryStreamType streamType) {
		// Builds the caches if they are absent. It only clears flags when the xedit property is
		// true, because setContextual ignores the call otherwise.
		for ( LanguageSetting langSetting : getStreamIndexedLanguageSettings(streamType) ) {
			langSetting.setContextual(false);
		}
		for ( LanguageSetting langSetting : getPureLanguageSettings(streamType) ) {
			langSetting.setContextual(false);
		}
	}
	
	/**
	 * Clear the language of all stream indexed language settings for the given stream type.
	 */
	public static void clearLangCodeForPidIndexed(final ElementaryStreamType streamType) {
		for (LanguageSetting langSetting : getStreamIndexedLanguageSettings(streamType))
		{
			// clearLanguage asserts the stream-indexed type, which is why only this cache is
			// walked.
			langSetting.clearLanguage();
		}
	}

	/**
	 * Get the language setting from the ISO 639-2 3 character code Parameter
	 * langCode: this code has format : [ISO-639-2 code]-[pid order optional]
	 * example: "eng-3" is the third language with the english (ISO code) in the
	 * list or "eng" is just the ISO-639-2 3 letters code for English
	 * @param langCode
	 *            - the ISO-639-2 code for the language code.
	 * @param streamType 
	 * 			  - the stream type
	 * @return a new language setting for the given code.
	 */
	public static LanguageSetting getLanguageFromIsoCode(final String langCode, final ElementaryStreamType streamType) {
		// Not taken from the caches: each call returns a fresh, unshared instance.
		return new LanguageSetting(langCode, streamType);
	}

	/**
	 * 
	 * @param streamIndex
	 *            Index of the special stream for which we need to calculate the
	 *            occurrences.
	 * @param contextDvbLanguages
	 *            List with string representing the languages for the stream
	 *            index. Each string can hold one or more comma separated
	 *            languages.
	 * @return how many times the first language of the streamIndex item
	 *         appears among all the languages of the items before it.
	 */
	public static int getOccurencesFromContext(final int streamIndex, final List<String> contextDvbLanguages)
	{
		// Checked only when assertions are enabled. Otherwise an out-of-range index throws
		// IndexOutOfBoundsException from get.
		assert (streamIndex < contextDvbLanguages.size()) : "Invalid stream index.";
		int langOccurrences = 0;
		String streamLanguages;
		String[] langCodes;
		// Example: ["eng,fra","eng","deu","eng"] with streamIndex 3 gives 2, because "eng" appears
		// in items 0 and 1. Codes are compared exactly, without trimming.
		final String theLangCode = contextDvbLanguages.get(streamIndex).split(",")[0]; // Take the first lang
		for (int pidIndex = 0; pidIndex < streamIndex; pidIndex++)
		{
			streamLanguages = contextDvbLanguages.get(pidIndex);
			langCodes = streamLanguages.split(",");
			for (String langCode : langCodes)
			{
				if (langCode.equals(theLangCode))
				{
					langOccurrences++;
				}
			}
		}
		return langOccurrences;
	}

	/**
	 * Creates a new LanguageSetting object from a String.
	 * @param langCode the language setting string.
	 * @param streamType the stream type for the new LanguageSetting
	 */
	public LanguageSetting(String langCode, final ElementaryStreamType streamType) {
		// if the string is digit => it is based on stream index
		if (StringUtils.isNumeric(langCode.trim()))
		{
			// A code of digits only, after trimming, is a 1-based stream number stored 0-based, so
			// " 3" gives index 2.
			this.langSettingType = LanguageSettingType.streamIndexBased;
			this.language = null;
			// make it 0 based
			this.index = Integer.parseInt(langCode.trim());
			this.index--;
		}
		else
		{
			this.langSettingType = LanguageSettingType.languageIndexBased;
			// split the string in anything and pid order e.g. eng-21 (will split
			// eng and 21)
			// this should represent only ISO lang codes.
			// If lang pid needed it, use the context translate methods
			int dashIndex = langCode.indexOf('-');
			// "eng-3" gives language eng with index 2, and "eng" gives index 0. A suffix that is
			// not a number throws NumberFormatException.
			this.index = 0;
			if (dashIndex != -1)
			{
				// 1 based from config for this
				this.index = Integer.parseInt(langCode.substring(dashIndex + 1));
				this.index--;
				// don't count the dash.
				langCode = langCode.substring(0, dashIndex);
			}
			this.language = Language.getLanguageFromIsoCode(langCode);
		}
		
		this.streamType = streamType;
		
	}

	/**
	 * Get the language code used in config
	 * 
	 * @return Language code
	 */
	public String getLangSettingCode()
	{
		// Inverse of the constructor. Index 0 gives "eng" and index 2 gives "eng-3". A
		// stream-indexed index 2 gives "3", without the padding used by the cache keys.
		if (langSettingType == LanguageSettingType.languageIndexBased)
		{
			assert (this.language != null) : "Invalid language!";
			return this.language.getLangIsoCode()
					// if no setting no dash
					+ (this.index == 0 ? "" : "-" + Integer.toString(this.index + 1));
		}
		else
		{
			assert (langSettingType == LanguageSettingType.streamIndexBased) : "Invalid language setting type!";
			return Integer.toString(this.index + 1);
		}
	}
	
	/**
	 * Get the ISO lang code
	 * 
	 * @return ISO lang code
	 */
	public String getLangIsoCode() {
		return (this.language == null ? null : this.language.getLangIsoCode());
	}
	
	/**
	 * Get the internal language type.
	 * 
	 * @return the language type used internally.
	 */
	public LanguageSettingType getLanguageSettingType() {
		return this.langSettingType;
	}

	/**
	 * Get the language index.
	 * 
	 * @return The language index.
	 */
	public int getIndex() {
		return this.index;
	}

	/**
	 * The stream type.
	 * @return the stream type.
	 */
	public ElementaryStreamType getStreamType() {
		return this.streamType;
	}
	
	/**
	 * Sets the internal language type.
	 * 
	 * @param langSettingType The language type.
	 */
	public void setLangSettingType(final LanguageSettingType langSettingType) {
		this.langSettingType = langSettingType;
	}
	
	/**
	 * Sets the main index, resets the sub index and marks this lang as contextual.
	 * @param mainIndex : index 0,1... The 0 index means PID 1 for
	 * instance
	 */
	public void setIndex(final int mainIndex) {
		this.subIndex = 0;
		this.index = mainIndex;
		setContextual(true);
	}
	
	/**
	 * Set the sub index of this lang. Use this if you need to order more languages with the same content
	 * at the same main index
	 * @param subIndex
	 */
	public void setSubIndex(final int subIndex) {
		this.subIndex = subIndex;
	}
	
	/**
	 * Get the sub index of this lang.
	 * @return the sub index
	 */
	public int getSubIndex() {
		return this.subIndex;
	}

	/**
	 * Clears the language of this stream indexed setting.
	 */
	public void clearLanguage(){
		assert (this.langSettingType == LanguageSettingType.streamIndexBased);
		this.language = null;
	}
	
	/**
	 * 
	 * Get language {@link Language}
	 * @return {@link Language}
	 */
	public Language getLanguage() {
		return this.language;
	}

	/**
	 * Sets the language from its ISO code and marks this lang as contextual.
	 * @param langIsoCode
	 *            Language ISO code
	 */
	public void setLanguageForCode(final String langIsoCode) {
		assert (this.langSettingType == LanguageSettingType.streamIndexBased);
		this.language = Language.getLanguageFromIsoCode(langIsoCode);
		setContextual(true);
	}
	
	/**
	 * Mark this lang as contextual.
	 * If the language setting type is streamIndexBased, then contextual means also that the embedded language is present in the context (the incoming stream)
	 * @param isContextual
	 */
	public void setContextual(final boolean isContextual) {
		// The whole method only acts when the xedit property is true.
		if(XEDIT_IS_RUNNING) {
			this.isContextual = isContextual;
			
			// Leaving the contextual state resets pid to 0, and a stream-indexed setting also
			// loses its language.
			if(!isContextual){
				this.pid = 0;
				
				if(langSettingType == LanguageSettingType.streamIndexBased ) {
					this.clearLanguage();
				}
			}
		}
	}
	
	public boolean isContextual() {
		return this.isContextual;
	}

	@Override
	public int compareTo(final LanguageSetting languageSetting){
		final LanguageSettingType langSettingType2 = languageSetting.getLanguageSettingType();
		// Stream-indexed settings sort before language-indexed ones. Stream-indexed settings are
		// then ordered by index, and language-indexed ones by Language and then by index.
		if (this.langSettingType != langSettingType2) {
			return (this.langSettingType == LanguageSettingType.streamIndexBased ? -1 : 1);
		}
		else {
			if (this.langSettingType == LanguageSettingType.streamIndexBased) {
				return (this.index - languageSetting.getIndex());
			}
			else {
				// Needs a non-null language on both sides.
				int compResult = this.language.compareTo(languageSetting.language);
				if (compResult == 0) {
					compResult = this.index - languageSetting.getIndex();
				}
				return compResult;
			}
		}
	}

	@Override
    public String toString() {
        return toStringPid();
	}
	
	/**
	 * String representation including the pid, if any
	 * 
	 * @return the string representation
	 */
	public String toStringPid() {
		String typeStream = "DVB";
		if (langSettingType == LanguageSettingType.streamIndexBased )
		{
			// Only SCTE-27 subtitling is labelled "SCTE 27". Every other stream type shows as
			// "DVB".
			if (streamType == ElementaryStreamType.SCTE27_SUBTITLING){
				typeStream = "SCTE 27";
			}
			// A pid of 0 means none. Index 2 prints "DVB stream 3: eng" without a pid and "DVB
			// stream 3: eng - PID:100" with pid 100.
			if (pid == 0){
                return typeStream +" stream "+ getLangSettingCode()+(this.language==null ? "" :": "+this.language.getLangIsoCode());
            }    
			return  typeStream +" stream "+ (index + 1)+(this.language==null ? "" :": "+this.language.getLangIsoCode())+" - PID:"+pid;
		}
		else
		{
			assert (langSettingType == LanguageSettingType.languageIndexBased) : "Invalid language setting type!";
			assert (this.language != null) : "Invalid language!";
			return this.language.getLangName()+" (" + this.language.getLangIsoCode() + ")"+(pid==0 ? "" : " - PID:"+pid) ;

		}
	}
	
	/**
	 * String representation with only language - used for groups
	 * 
	 * @return the string representation
	 */
	public String toStringLangPid() {
		assert (this.language != null) : "Invalid language!";
		return this.language.getLangName()+" (" + this.language.getLangIsoCode() + ")"+(pid==0 ? "" : " - PID:"+pid) ;
	}

	@Override
	public boolean equals(Object that) 
	{
		if (this == that) return true;
		if ( !(that instanceof LanguageSetting) ) return false;
		// Equality and hashCode rest only on getLangSettingCode. Stream type, pid, sub index and
		// the contextual flag are ignored, so the same code under two stream types compares equal.
		LanguageSetting otherLang = (LanguageSetting)that;
		// compare the language setting codes
		return StringUtils.equals (this.getLangSettingCode(), otherLang.getLangSettingCode());
	}

	@Override
	public int hashCode() 
	{
		String langSettingCode = getLangSettingCode();
		return langSettingCode == null ? 0 : langSettingCode.hashCode();
	}

	public void setPidStream( Integer pidStream ) {
        // Setting a pid forces the stream-indexed type even on a setting built from an ISO code,
        // and getLangSettingCode then returns only index + 1. The Integer must be non-null to
        // unbox.
        langSettingType = LanguageSettingType.streamIndexBased;
		this.pid = pidStream;
	}

	public Integer getPidStream() {
		return pid;
	}
  

}
