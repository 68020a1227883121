/*
 * Decodes an incoming engineering source map: the Javolution reader fills in the packet type and a
 * list of EngSrc entries, and process then hands the whole packet to the core. Entries keep the
 * order in which they arrive, and the write side produces nothing.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.ETPCore;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Defines EngineeringSourceMap packet from Supplier
 */
public class EngineeringSourceMap extends AbstractPacket {

	private PacketType type;
	private List<EngSrc> engSources;


	public EngineeringSourceMap() {
		// Created empty here so the reader can append to it; a map without any EngSrc elements
		// keeps an empty list rather than null.
		engSources = new ArrayList<>();
	}

	public Packet.PacketType getType() {
		return type;
	}

	public void setType(Packet.PacketType type) {
		this.type = type;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this packet.
	 */
	public List<EngSrc> getEngSources() {
		return engSources;
	}

	public void setEngSources(List<EngSrc> engSources) {
		this.engSources = engSources;
	}

	public String getPacketName() {
		return "EngineeringSourceMap Packet";
	}

	/* (non-Javadoc)
	 * @see com.briberia.adapters.agent.ethernettally.protocol.Packet#process(com.briberia.adapters.agent.ethernettally.ETPCore)
	 */
	@Override
	public void process(ETPCore core) {
		core.setEngineeringSourceMap(this);
	}

    protected static final XMLFormat<EngineeringSourceMap> ENG_SOURCE_MAP_XML_FORMAT = new XMLFormat<EngineeringSourceMap>(EngineeringSourceMap.class) {

		public void read(InputElement xml, EngineeringSourceMap engSourceMap) throws XMLStreamException {

			while (xml.hasNext()) {
                Object inputElement = xml.getNext();

                if (inputElement instanceof Type) {
                    // The Type text must match a PacketType constant name exactly, or Enum.valueOf
                    // throws IllegalArgumentException; with no Type element the type stays null.
                    engSourceMap.setType(PacketType.valueOf(((Type) inputElement).getText()));
                } else if (inputElement instanceof EngSrc) {
                    // Appends to the current list, so a list given earlier through setEngSources
                    // receives these entries; child elements of any other class are ignored.
                    engSourceMap.getEngSources().add((EngSrc) inputElement);
                }
			}
		}

		public void write(EngineeringSourceMap engSourceMap, OutputElement xml) throws XMLStreamException {
			// intentionally empty
		}
	};

	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(getPacketName() + "\n");
		str.append("   Type:" + getType() + "\n");
		for (EngSrc engSrc : engSources) {
			str.append(engSrc);
		}
		return str.toString();
	}
}
