/*
 * Defines a fixed set of keyboard layouts as commons-lang enum constants. Each constant is named
 * by its display name and carries the resource key of its layout file. The static block creates
 * every constant once, at class load. Each constructor call registers the constant with the
 * library under its display name and records the key-to-name pair in a shared map. getEnum turns a
 * resource key into a constant by looking up the name in that map and then doing the library's
 * lookup by name. The list, map and iterator accessors expose all constants through the library.
 */
package com.briberia.monako.data.types;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class for storing keyboard layouts,
 * mapped from the layout resource key to the keyboard name
 *
 */
public class KeyboardEnum extends org.apache.commons.lang.enums.Enum {
	
	/**
	 * Only the constructor fills this, mapping resource key to display name. It must be declared
	 * above the static block: static initializers run in source order, so if this field came later
	 * the constructors would find it still null. Hashtable accepts no null keys or values, so a
	 * null key or name throws NullPointerException.
	 */
	private static final Map resourceMapping = new Hashtable();
	
	/**
	 * Resource key of the layout file, such as "german.klc". The library holds the display name as
	 * the enum name.
	 */
	String value;
	
	static {
		// Each call registers the constant and adds its key to resourceMapping; the instances are
		// kept nowhere else. Keys must be passed to getEnum exactly as spelled here, for example
		// "turkisht.klc" for "Turkish F".
		new KeyboardEnum("albanian.klc", "Albanian");
		new KeyboardEnum("azericyrillic.klc", "Azeri Cyrillic");
		new KeyboardEnum("azerilatin.klc", "Azeri Latin");
		new KeyboardEnum("belarusian.klc", "Belarusian");
		new KeyboardEnum("belgianfrcomma.klc", "Belgian (Comma)");
		new KeyboardEnum("belgianfrench.klc", "Belgian French");
		new KeyboardEnum("belgianfrperiod.klc", "Belgian (Period)");
		new KeyboardEnum("bengali.klc", "Bengali");
		new KeyboardEnum("bengaliinscript.klc", "Bengali (Inscript)");
		new KeyboardEnum("bosnian.klc", "Bosnian");
		new KeyboardEnum("bulgarian.klc", "Bulgarian");
		new KeyboardEnum("bulgarianlatin.klc", "Bulgarian (Latin)");
		new KeyboardEnum("canadianfrench.klc", "Canadian French");
		new KeyboardEnum("canadianfrenchlegacy.klc", "Canadian French (Legacy)");
		new KeyboardEnum("canadianmultilingual.klc", "Canadian Multilingual Standard");
		new KeyboardEnum("croatian.klc", "Croatian");
		new KeyboardEnum("czech.klc", "Czech");
		new KeyboardEnum("czechquerty.klc", "Czech (QWERTY)");
		new KeyboardEnum("danish.klc", "Danish");
		new KeyboardEnum("estonian.klc", "Estonian");
		new KeyboardEnum("faeroese.klc", "Faeroese");
		new KeyboardEnum("finnish.klc", "Finnish");
		new KeyboardEnum("finnishsami.klc", "Finnish with Sami");
		new KeyboardEnum("french.klc", "French");
		new KeyboardEnum("fyromacedonian.klc", "FYRO Macedonian");
		new KeyboardEnum("gaelic.klc", "Gaelic");
		new KeyboardEnum("german.klc", "German");
		new KeyboardEnum("germanibm.klc", "German (IBM)");
		new KeyboardEnum("greek.klc", "Greek");
		new KeyboardEnum("greek220.klc", "Greek (220)");
		new KeyboardEnum("greek220latin.klc", "Greek (220) Latin");
		new KeyboardEnum("greek319.klc", "Greek (319)");
		new KeyboardEnum("greeklatin.klc", "Greek Latin");
		new KeyboardEnum("greekpolytonic.klc", "Greek Polytonic");
		new KeyboardEnum("hungarian.klc", "Hungarian");
		new KeyboardEnum("hungarian101k.klc", "Hungarian 101-key");
		new KeyboardEnum("icelandic.klc", "Icelandic");
		new KeyboardEnum("irish.klc", "Irish");
		new KeyboardEnum("italian.klc", "Italian");
		new KeyboardEnum("italian142.klc", "Italian (142)");
		new KeyboardEnum("kazakh.klc", "Kazakh");
		new KeyboardEnum("kyrgyzcyrillic.klc", "Kyrgyz Cyrillic");
		new KeyboardEnum("latinamerican.klc", "Latin American");
		new KeyboardEnum("latvian.klc", "Latvian");
		new KeyboardEnum("latvianquerty.klc", "Latvian (QWERTY)");
		new KeyboardEnum("lithuanian.klc", "Lithuanian");
		new KeyboardEnum("lithuanianibm.klc", "Lithuanian IBM");
		new KeyboardEnum("malayalam.klc", "Malayalam");
		new KeyboardEnum("maltese47k.klc", "Maltese 47-key");
		new KeyboardEnum("maltese48k.klc", "Maltese 48-key");
		new KeyboardEnum("maori.klc", "Maori");
		new KeyboardEnum("mongoliancyrillic.klc", "Mongolian Cyrillic");
		new KeyboardEnum("norwegian.klc", "Norwegian");
		new KeyboardEnum("norwegiansami.klc", "Norwegian with Sami");
		new KeyboardEnum("polish214.klc", "Polish (214)");
		new KeyboardEnum("portuguese.klc", "Portuguese");
		new KeyboardEnum("portugueseabnt.klc", "Portuguese (Brazilian ABNT)");
		new KeyboardEnum("portugueseabnt2.klc", "Portuguese (Brazilian ABNT2)");
		new KeyboardEnum("romanian.klc", "Romanian");
		new KeyboardEnum("rurriantypewriter.klc", "Russian (Typewriter)");
		new KeyboardEnum("russian.klc", "Russian");
		new KeyboardEnum("samiextendedfinlandsweden.klc", "Sami Extended Finland-Sweden");
		new KeyboardEnum("samiextendednorway.klc", "Sami Extended Norway");
		new KeyboardEnum("serbiancyrillic.klc", "Serbian (Cyrillic)");
		new KeyboardEnum("serbianlatin.klc", "Serbian (Latin)");
		new KeyboardEnum("slovak.klc", "Slovak");
		new KeyboardEnum("slovakquerty.klc", "Slovak (QWERTY)");
		new KeyboardEnum("slovenian.klc", "Slovenian");
		new KeyboardEnum("spanish.klc", "Spanish");
		new KeyboardEnum("spanishvariation.klc", "Spanish Variation");
		new KeyboardEnum("swedish.klc", "Swedish");
		new KeyboardEnum("swedishsami.klc", "Swedish with Sami");
		new KeyboardEnum("swissfrench.klc", "Swiss French");
		new KeyboardEnum("swissgerman.klc", "Swiss German");
		new KeyboardEnum("tatar.klc", "Tatar");
		new KeyboardEnum("turkishq.klc", "Turkish Q");
		new KeyboardEnum("turkisht.klc", "Turkish F");
		new KeyboardEnum("ukranian.klc", "Ukrainian");
		new KeyboardEnum("unitedkingdom.klc", "United Kingdom");
		new KeyboardEnum("unitedkingdomext.klc", "United Kingdom Extended");
		new KeyboardEnum("unitedstatesamericadvorak.klc", "United States-Dvorak");
		new KeyboardEnum("unitedstatesamericainternational.klc", "United States-International");
		new KeyboardEnum("unitedstatesamericalefthand.klc", "United States-Dvorak for left hand");
		new KeyboardEnum("unitedstatesamericarighthand.klc", "United States-Dvorak for right hand");
		new KeyboardEnum("us.klc", "US");
		new KeyboardEnum("uzbekcyrilloc.klc", "Uzbek Cyrillic");
	}
	
	/**
	 * Calls super first so the library registers the constant under keyboardName. It then records
	 * the key-to-name pair that getEnum relies on.
	 */
	private KeyboardEnum(String value, String keyboardName) {
		super(keyboardName);
		resourceMapping.put(value, keyboardName);
		this.value = value;
	}
	
	/**a method for getting the right Enum by its layout resource key,
	 * looked up through the corresponding keyboard name
	 */
	public static KeyboardEnum getEnum(String value){
		// This takes two steps: "turkisht.klc" maps to "Turkish F", and the library returns the
		// constant with that name. A key absent from the map gives a null name, so nothing is
		// found and null is returned. A null key throws NullPointerException from Hashtable.
		return (KeyboardEnum) getEnum(KeyboardEnum.class, (String)resourceMapping.get(value));
	}  
	
	/**
	 * Keyed by display name, not resource key; call getValue on each constant to get its key.
	 */
	public static Map getEnumMap(){
		return getEnumMap(KeyboardEnum.class);
	}  
	
	/**
	 * Lists the constants in the order the static block creates them.
	 */
	public static List getEnumList(){
		return getEnumList(KeyboardEnum.class);
	}  
	
	public static Iterator iterator(){
		return iterator(KeyboardEnum.class);
	}  
	
	public String getValue() {
		return this.value;
	}
	
	/**
	 * Returns the display name alone, for example "German", in place of the library's default
	 * class-and-name form.
	 */
	public String toString(){
		return this.getName();
	}
}
