package com.briberia.adapter.parser.wst;

/**
 * Resolves a character at lookup time, either fixed or from the charset held in the parser data.
 */
public interface CharacterProvider {
	/**
	 * Retrieve the character associated with a certain code
	 */
	public char getCharacter(WstParserData wstData);
}
