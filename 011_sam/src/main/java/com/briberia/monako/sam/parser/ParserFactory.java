package com.briberia.monako.sam.parser;

import java.net.URL;

/**
 * Hands out the parsers of the model files (Javolution XML) and of the equipment catalog.
 */
public final class ParserFactory {

	private static final ParserFactory INSTANCE = new ParserFactory();

	/** The catalog read when no other is named */
	public static final String DEFAULT_CATALOG = "SAM/equipment-catalog.xml";

	private ParserFactory() {
	}

	public static ParserFactory getInstance() {
		return INSTANCE;
	}

	/** @return a parser of no model file, giving an empty equipment */
	public EquipmentParser getEquipmentParser() {
		return new JavolutionXmlEquipmentParser();
	}

	/** @param theModelFiles class path resource names */
	public EquipmentParser getEquipmentParser(String[] theModelFiles) {
		return new JavolutionXmlEquipmentParser(theModelFiles);
	}

	public EquipmentParser getEquipmentParser(URL[] theModelFiles) {
		return new JavolutionXmlEquipmentParser(theModelFiles);
	}

	public CatalogParser getCatalogParser() throws ParserException {
		return getCatalogParser(DEFAULT_CATALOG);
	}

	/** @param theCatalog a class path resource name */
	public CatalogParser getCatalogParser(String theCatalog) throws ParserException {
		URL url = getClass().getClassLoader().getResource(theCatalog);
		if (url == null)
			throw new ParserException("Unable to find catalog '" + theCatalog + "' in application class path");
		return new XmlCatalogParser(url);
	}

	public CatalogParser getCatalogParser(URL theCatalog) throws ParserException {
		return new XmlCatalogParser(theCatalog);
	}
}
