/*
 * A frame is a device of a cluster. It reads only the device attributes, keeps its slots in the
 * order they are added and its cardwares keyed by id, and reports the fixed data type "FrameData".
 * Adding a slot first gives the slot its frame, and visiting a cluster adds the frame to that
 * cluster.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DeviceType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A frame of the cluster: its slots, and the cardware lists naming the card types a slot accepts.
 */
public class Frame extends Device implements XMLSerializable
{
	protected static final XMLFormat<Frame> FRAME_XML_FORMAT = new XMLFormat<Frame>(Frame.class)
	{
		@Override
		public void read(InputElement xml, Frame frame) throws XMLStreamException
		{
			// A frame has no XML attribute of its own, so every attribute comes from the device
			// format.
			DEVICE_XML_FORMAT.read(xml, frame);
		}

		@Override
		public void write(Frame frame, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	public static final String DATA_TYPE_NAME = "FrameData";
	public static final String[] DATA_TYPE_NAMES = { DATA_TYPE_NAME };

	private final List<Slot> slots = new ArrayList<Slot>();
	/**
	 * The map is keyed by cardware id in insertion order. A second cardware with the same id
	 * replaces the first but keeps the first one's position.
	 */
	private final Map<String, Cardware> cardwares = new LinkedHashMap<String, Cardware>();

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.FRAME;
	}

	public void addSlot(Slot slot)
	{
		// The slot gets its back-reference to this frame before it is listed.
		slot.setFrame(this);
		slots.add(slot);
	}

	public List<Slot> getSlots()
	{
		return slots;
	}

	public Slot[] getSlotArray()
	{
		return slots.toArray(new Slot[slots.size()]);
	}

	public void addCardware(Cardware cardware)
	{
		cardwares.put(cardware.getId(), cardware);
	}

	/** @return the cardware with the given id, or null */
	public Cardware getCardware(String id)
	{
		return cardwares.get(id);
	}

	public Cardware[] getCardwareArray()
	{
		return cardwares.values().toArray(new Cardware[cardwares.size()]);
	}

	public List<Cardware> getCardwares()
	{
		// This returns a new list, so changing it leaves the frame's cardwares as they are.
		return new ArrayList<Cardware>(cardwares.values());
	}

	@Override
	public String getType()
	{
		return DATA_TYPE_NAME;
	}

	@Override
	public String[] getValidTypeNames()
	{
		// Every frame returns the same static array.
		return DATA_TYPE_NAMES;
	}

	@Override
	public String toString(String indent)
	{
		StringBuffer result = new StringBuffer(super.toString(indent));
		for (Slot slot : slots)
		{
			result.append(slot.toString(indent + "    "));
		}
		return result.toString();
	}

	@Override
	public void accept(SamVisitor v)
	{
		v.visit(this);
	}

	@Override
	public void visit(Cluster v)
	{
		// The frame joins the cluster as a frame through addFrame.
		v.addFrame(this);
	}
}
