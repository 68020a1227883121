/*
 * Wraps one fixed char, which getCharacter returns whatever parser data it is given; toString
 * shows that char as four hex digits.
 */
package com.briberia.adapter.parser.wst;

/**
 * Character provider that always returns a predetermined character.
 */
public class ResolvedCharacterProvider implements CharacterProvider{
	private final char character;
	public ResolvedCharacterProvider(final char character){
		this.character = character;
	}

	@Override
	public char getCharacter(WstParserData wstData) {
		return character;
	}

	@Override
	public String toString() {
		return "ResolvedCharacterProvider  0x" + String.format("%04x", (int)character);
	}
}
