package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A slot of a frame. Its probing properties (cardPresent, cardId, majorVersion, minorVersion)
 * tell which card is plugged; cardIndex (or the cardOffset attribute) gives the buffer index of the card's data.
 * <p>
 * XML attributes: hardId, logicalId, number, ip, bufferSize, cardOffset, virtual, fifoPort (the TCP
 * port of the card's FIFO data, -1 without any), cardware (the
 * id of the frame's cardware listing the card types the slot accepts), then those of
 * {@link AbstractProbingDataGroup}.
 * </p>
 */
public class Slot extends AbstractProbingDataGroup implements XMLSerializable
{
	protected static final XMLFormat<Slot> SLOT_XML_FORMAT = new XMLFormat<Slot>(Slot.class)
	{
		@Override
		public void read(InputElement xml, Slot slot) throws XMLStreamException
		{
			slot.setHardId(xml.getAttribute("hardId", 0));
			slot.setLogicalId(xml.getAttribute("logicalId", 0));
			slot.setNumber(xml.getAttribute("number", 0));
			slot.setIp(xml.getAttribute("ip", (String) null));
			slot.setBufferSize(xml.getAttribute("bufferSize", 0));
			String cardOffset = xml.getAttribute("cardOffset", (String) null);
			if (cardOffset != null)
				slot.setCardOffset(Integer.valueOf(cardOffset.trim()));
			slot.setVirtual(xml.getAttribute("virtual", false));
			slot.setCardwareId(xml.getAttribute("cardware", (String) null));
			slot.setFifoPort(xml.getAttribute("fifoPort", -1));
			PROBING_DATA_GROUP_XML_FORMAT.read(xml, slot);
		}

		@Override
		public void write(Slot slot, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	public static final String DATA_TYPE_NAME = "SlotData";
	public static final String[] DATA_TYPE_NAMES = { DATA_TYPE_NAME };

	private Integer hardId;
	private Integer logicalId;
	private int number;
	private String ip;
	private int bufferSize;
	private Integer cardOffset;
	private boolean virtual;
	private String cardwareId;
	private int fifoPort = -1;
	private Frame frame;

	public Integer getHardId()
	{
		return hardId;
	}

	public void setHardId(Integer hardId)
	{
		this.hardId = hardId;
	}

	public Integer getLogicalId()
	{
		return logicalId;
	}

	public void setLogicalId(Integer logicalId)
	{
		this.logicalId = logicalId;
	}

	public int getNumber()
	{
		return number;
	}

	public void setNumber(int number)
	{
		this.number = number;
	}

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public int getBufferSize()
	{
		return bufferSize;
	}

	public void setBufferSize(int bufferSize)
	{
		this.bufferSize = bufferSize;
	}

	/** @return the buffer index of the card data given by the model, or null when the slot reads it from cardIndex */
	public Integer getCardOffset()
	{
		return cardOffset;
	}

	public void setCardOffset(Integer cardOffset)
	{
		this.cardOffset = cardOffset;
	}

	public boolean isVirtual()
	{
		return virtual;
	}

	public void setVirtual(boolean virtual)
	{
		this.virtual = virtual;
	}

	public String getCardwareId()
	{
		return cardwareId;
	}

	public void setCardwareId(String cardwareId)
	{
		this.cardwareId = cardwareId;
	}

	public int getFifoPort()
	{
		return fifoPort;
	}

	public void setFifoPort(int fifoPort)
	{
		this.fifoPort = fifoPort;
	}

	public Frame getFrame()
	{
		return frame;
	}

	void setFrame(Frame frame)
	{
		this.frame = frame;
	}

	/** @return the card types the slot accepts, from the frame's cardware; empty without any */
	public List<CardType> getCardTypes()
	{
		Cardware cardware = frame == null ? null : frame.getCardware(cardwareId);
		if (cardware == null)
			return new ArrayList<CardType>();
		return cardware.getCardTypes();
	}

	/** @return the accepted card type with the given numerical id, or null */
	public CardType getCardType(int numericalId)
	{
		for (CardType type : getCardTypes())
		{
			if (type.getNumericalId() == numericalId)
				return type;
		}
		return null;
	}

	/** @return the accepted card type with the given id, or null */
	public CardType getCardType(String id)
	{
		for (CardType type : getCardTypes())
		{
			if (type.getId().equals(id))
				return type;
		}
		return null;
	}

	@Override
	public DataClassEnum getDataType()
	{
		return DataClassEnum.SLOT;
	}

	@Override
	public String getType()
	{
		return DATA_TYPE_NAME;
	}

	@Override
	public String[] getValidTypeNames()
	{
		return DATA_TYPE_NAMES;
	}

	@Override
	public List<String> getValidTypeNamesList()
	{
		return Arrays.asList(DATA_TYPE_NAMES);
	}

	@Override
	public void visit(Frame v)
	{
		v.addSlot(this);
	}
}
