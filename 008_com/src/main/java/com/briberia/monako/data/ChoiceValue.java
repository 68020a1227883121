/*
 * Adapts the generic StateValue lookups so that callers receive Choice results, and turns a
 * comma-separated "key:name" list into a Choice table. Each lookup delegates to StateValue and
 * casts a found State to Choice, returning null when nothing matches. The literal-based isValid
 * simply tests getChoice for null.
 */
package com.briberia.monako.data;

import java.util.StringTokenizer;

public class ChoiceValue extends StateValue implements Choice
{
	private final static String VALUE_SEPARATOR 		= ":";
	private final static String CHOICE_SEPARATOR 		= ",";
	
    public ChoiceValue() {}
    
	public ChoiceValue(byte aKey, String aName)
	{
		super(aKey, aName);
	}
	
	public static boolean isValid(int aOrdinalKey, Choice[] values)
	{
		return StateValue.isValid(aOrdinalKey, values);
	}
	
	public static Choice getChoice(int aOrdinalKey, Choice[] values)
	{
		State state = StateValue.getState(aOrdinalKey, values);
		if(state != null)
			return (Choice) state;
		
		return null;
	}
	
	public static boolean isValid(Choice aChoice, Choice[] values)
	{
		return StateValue.isValid(aChoice, values);
	}
	
	public static Choice getChoice(String aLiteral, Choice[] values)
	{
		State state = StateValue.getState(aLiteral, values);
		if(state != null)
			return (Choice) state;
		
		return null;
	}
	
	public static boolean isValid(String aLiteral, Choice[] values)
	{
		return getChoice(aLiteral, values) != null;
	}

	// expect chain as a list of key:value separated by comma 
	public static Choice[] parseChoice(String theChoices)
	{
		StringTokenizer stateTokens	= new StringTokenizer(theChoices, CHOICE_SEPARATOR);
		
		int stateCount = stateTokens.countTokens();
		// The limit counts raw comma tokens, so malformed entries that are skipped later still
		// count toward the 55.
		if(stateCount > 55)
			throw new IllegalArgumentException("[parseStates] - number of possible states exceed allowed limit: 55");
		
		ChoiceValue result[] = new ChoiceValue[55]; 
		String stateToken;
		StringTokenizer keyValue;
		
		while (stateTokens.hasMoreTokens()) 
		{
			stateToken	= stateTokens.nextToken();
			keyValue	= new StringTokenizer(stateToken, VALUE_SEPARATOR);
			
			// Entries without exactly one colon, such as "4" or "4:a:b", are skipped silently.
			if (keyValue.countTokens() == 2)
			{
				String key	= keyValue.nextToken();
				String name	= keyValue.nextToken();
				
				// Only the key is trimmed, so "2: Off" keeps the name " Off" with its space. A
				// non-numeric key throws NumberFormatException.
				ChoiceValue status = new ChoiceValue(Byte.parseByte(key.trim()), name);
				// Slots are chosen by getKey(), so a repeated key overwrites the earlier entry,
				// and slots that no entry reaches stay null.
				result[status.getKey()] = status;
			}
		}
		
		return result;
	}

	public String toString()
	{
		return "ChoiceValue[ key=" + keyNumber.byteValue() + 
							", name=" + name + "]";
	}	
}
