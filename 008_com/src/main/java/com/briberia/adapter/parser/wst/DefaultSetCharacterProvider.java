package com.briberia.adapter.parser.wst;

/**
 * Lookup a certain character from the G0 or the G2 set based on the right charset and character subset selected
 */
public class DefaultSetCharacterProvider implements CharacterProvider{
	/**
	 * Holds the index into the set, not the raw code.
	 */
	private final int characterIndex;
	private final WstUtils.CharacterSets characterSet;
	public DefaultSetCharacterProvider(final int characterCode, final WstUtils.CharacterSets characterSet){
		/* Constant 32 must be subtracted since G0 G2 set characters starts at index 32*/
		/* and no characters are defined on the index range 0-31 in the G0 G2 charset. */
		this.characterIndex = characterCode - 32;
		this.characterSet = characterSet;
	}

	@Override
	public char getCharacter(WstParserData wstData) {
		// The charset and subset are read from wstData on every call, so the same provider follows
		// later changes of the default set. G0 uses the option set; anything else uses G2.
		final char[] set;
		if (characterSet == WstUtils.CharacterSets.G0){
			set = WstUtils.getOptionSet(wstData.getDefG0G2Charset(), wstData.getDefG0G2Subset());
		}else{
			set = WstUtils.getCharSet(WstUtils.CharacterSets.G2, wstData.getDefG0G2Charset(), wstData.getDefG0G2Subset());
		}
		// Codes below 32, codes past the set, or a missing set give '\0'.
		if (set != null && characterIndex >= 0 && characterIndex < set.length){
			return set[characterIndex];
		}
		return '\0';
	}

	@Override
	public String toString() {
		// 32 is added back to show the original code.
		return "DefaultSetCharacterProvider " + characterSet + " 0x" + String.format("%04x", (characterIndex + 32));
	}
}
