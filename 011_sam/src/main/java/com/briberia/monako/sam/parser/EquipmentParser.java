package com.briberia.monako.sam.parser;

import com.briberia.monako.sam.Equipment;

/**
 * Reads the equipment described by one or more model files.
 */
public interface EquipmentParser {

	public Equipment parse() throws ParserException;
}
