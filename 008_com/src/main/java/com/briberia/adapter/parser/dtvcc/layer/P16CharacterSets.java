/*
 * Maps codes from a named character set to Unicode code strings. Each set's table is loaded lazily
 * from a classpath text resource on the first lookup and cached for the life of the singleton.
 * getUnicode checks the concurrent cache; on a miss it locks on the enum constant, checks again,
 * and calls loadCharacterMap, which hands CP949 to the table parser. A failed load is not cached,
 * so each later lookup for that set tries the read again.
 */
package com.briberia.adapter.parser.dtvcc.layer;

import com.briberia.adapter.parser.dtvcc.DTVCCParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class P16CharacterSets {
	private static final Logger logger = Logger.getLogger(DTVCCParser.class);
	public enum CharacterSets {CP949}
	private static final P16CharacterSets INSTANCE = new P16CharacterSets();
	private static final String CP949_CONVERSION_TABLE = "CP949.txt";
	/**
	 * Matches a data line such as "0x41\t0x0041 # note": group 1 becomes "41" and group 2 becomes
	 * "0041". Only uppercase hex digits match, and when the second column is absent group 2 is
	 * null.
	 */
	private static final Pattern CP949_LINE_PATTERN = Pattern.compile("0x([0-9A-F]+)\t+0x([0-9A-F]+)*.*");
	private final Map<CharacterSets, Map<String,String>> characterSetsMap = new ConcurrentHashMap<CharacterSets,Map<String,String>>();
	
	private P16CharacterSets() {
		// Prevent instantiation from the outside world
	}
	
	public static P16CharacterSets getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Convert a code from a code table to the unicode equivalent
	 */
	public String getUnicode(final CharacterSets set, final String p16Code) {
		Map<String,String> characterMap = this.characterSetsMap.get(set);
		if (characterMap == null) {
			// The enum constant is one shared object, so concurrent first lookups of the same set
			// wait here and then find the map already stored by whichever thread loaded it.
			synchronized(set) {
				characterMap = this.characterSetsMap.get(set);
				if (characterMap == null) {
					characterMap = loadCharacterMap(set);
					if (characterMap == null) {
						return null;
					}
					this.characterSetsMap.put(set, characterMap);
				}
			}
		}

		// Keys are hex digits without the 0x prefix, in uppercase as read from the file; a code
		// not in the table gives null.
		return characterMap.get(p16Code);
	}

	/**
	 * Returns a map of codes. The key is the code from the character set and
	 * the value is the unicode equivalent of that code.
	 */
	private Map<String,String> loadCharacterMap(final CharacterSets set) {
		switch (set) {
		case CP949:
			return parseCP949ConversionTable();
		default:
			return null;
		}
	}
	
	/**
	 * Reads the CP949 conversion table resource.
	 * 
	 * @return a map of the CP949 code
	 */
	private Map<String,String> parseCP949ConversionTable() {
		// The resource name is resolved relative to the package of CodingLayerProcessor.
		final InputStream resourceInputStream = CodingLayerProcessor.class.getResourceAsStream(CP949_CONVERSION_TABLE);
		if (resourceInputStream == null) {
			logger.error("Resource not found: " + CP949_CONVERSION_TABLE);
			return null;
		}
		
		try {
			final Map<String,String> cp949ToUnicodeMap = new HashMap<String,String>();
			final BufferedReader file = new BufferedReader(new InputStreamReader(resourceInputStream));
			
			String line;
			while ((line = file.readLine()) != null) {
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				final Matcher cp949Matcher = CP949_LINE_PATTERN.matcher(line);
				if (cp949Matcher.matches() && cp949Matcher.group(1) != null) {
					cp949ToUnicodeMap.put(cp949Matcher.group(1), cp949Matcher.group(2));
				}
			}
			
			file.close();
			resourceInputStream.close();
			return cp949ToUnicodeMap;
		} catch (IOException e) {
			logger.error("Unable to read the resource file: " + CP949_CONVERSION_TABLE, e);
			return null;
		}	
	}
}
