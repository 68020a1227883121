package com.briberia.monako.sam.parser;

import com.briberia.monako.sam.catalog.Catalog;

/**
 * Reads the equipment catalog.
 */
public interface CatalogParser {

	public Catalog parse() throws ParserException;
}
