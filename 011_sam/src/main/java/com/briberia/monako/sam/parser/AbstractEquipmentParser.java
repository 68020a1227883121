package com.briberia.monako.sam.parser;

import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.EntityPrototype;
import com.briberia.monako.sam.MetaRegistry;

import java.net.URL;

/**
 * Base class of the equipment parsers. The model files are class path resources (or URLs); when
 * several are given, their cards and devices are gathered into one equipment that takes its id,
 * name, versions and cluster from the first file.
 */
public abstract class AbstractEquipmentParser implements EquipmentParser {

	/** The model file type this parser reads, e.g. "xml" */
	private final String type;

	private final URL[] modelFiles;

	public AbstractEquipmentParser(String theType) {
		this(theType, new URL[0]);
	}

	/**
	 * @param theModelFiles class path resource names of the model files
	 */
	public AbstractEquipmentParser(String theType, String[] theModelFiles) {
		this(theType, toURLs(theModelFiles));
	}

	public AbstractEquipmentParser(String theType, URL[] theModelFiles) {
		this.type = theType;
		this.modelFiles = theModelFiles;
	}

	private static URL[] toURLs(String[] names) {
		URL[] result = new URL[names.length];
		ClassLoader loader = AbstractEquipmentParser.class.getClassLoader();
		for (int i = 0; i < names.length; i++) {
			result[i] = loader.getResource(names[i]);
			if (result[i] == null)
				throw new IllegalArgumentException("Unable to find model file '" + names[i] + "' in application class path");
		}
		return result;
	}

	public String getType() {
		return type;
	}

	public URL[] getModelFiles() {
		return modelFiles;
	}

	/**
	 * @return the equipment of the model files; an empty equipment when there is none
	 */
	public Equipment parse() throws ParserException {
		if (modelFiles.length == 1)
			return register(parseModel(modelFiles[0]));
		Equipment result = new Equipment();
		for (int i = 0; i < modelFiles.length; i++) {
			Equipment equipment = register(parseModel(modelFiles[i]));
			if (i == 0) {
				result.setId(equipment.getId());
				result.setName(equipment.getName());
				result.setDescription(equipment.getDescription());
				result.setMajorVersion(equipment.getMajorVersion());
				result.setMinorVersion(equipment.getMinorVersion());
				result.setCluster(equipment.getCluster());
			}
			for (Card card : equipment.getCards())
				result.addCard(card);
			for (Device device : equipment.getDevices())
				result.addDevice(device);
			for (EntityPrototype prototype : equipment.getPrototypes())
				result.addPrototype(prototype);
		}
		return result;
	}

	private static Equipment register(Equipment equipment) {
		MetaRegistry.getInstance().register(equipment);
		return equipment;
	}

	/**
	 * Reads one model file.
	 */
	protected abstract Equipment parseModel(URL theModelFileURL) throws ParserException;
}
