package com.briberia.monako.sam;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * The control of the black and freeze detection zones of a video input.
 * <p>
 * XML attributes: inputNo, videoFormat, initBlack, initFreeze, initHPixStart, initVLnStart,
 * initHPixStop, initVLnStop (the initial zone) and startX, startY, stopX, stopY (the detection
 * area of the video format), then those of {@link AbstractControl}.
 * </p>
 */
public class BlackFreezeZoneProperty extends AbstractControl implements XMLSerializable
{
	protected static final XMLFormat<BlackFreezeZoneProperty> BLACK_FREEZE_XML_FORMAT = new XMLFormat<BlackFreezeZoneProperty>(BlackFreezeZoneProperty.class)
	{
		@Override
		public void read(InputElement xml, BlackFreezeZoneProperty zone) throws XMLStreamException
		{
			zone.inputNo = (byte) xml.getAttribute("inputNo", 0);
			zone.videoFormat = (byte) xml.getAttribute("videoFormat", 0);
			zone.black.setInitial(xml.getAttribute("initBlack", 0));
			zone.freeze.setInitial(xml.getAttribute("initFreeze", 0));
			zone.initHPixStart = (short) xml.getAttribute("initHPixStart", 0);
			zone.initVLnStart = (short) xml.getAttribute("initVLnStart", 0);
			zone.initHPixStop = (short) xml.getAttribute("initHPixStop", 0);
			zone.initVLnStop = (short) xml.getAttribute("initVLnStop", 0);
			zone.start = new Point(xml.getAttribute("startX", 0), xml.getAttribute("startY", 0));
			zone.stop = new Point(xml.getAttribute("stopX", Short.MAX_VALUE), xml.getAttribute("stopY", Short.MAX_VALUE));
			DetectionZone.register(zone.videoFormat, new DetectionZone(zone.start, zone.stop));
			CONTROL_XML_FORMAT.read(xml, zone);
		}

		@Override
		public void write(BlackFreezeZoneProperty zone, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	/**
	 * The detection area of a video format, as declared by the loaded models. A format that no
	 * model declares gets the whole picture.
	 */
	public static final class DetectionZone
	{
		private static final Map<Byte, DetectionZone> ZONES = new HashMap<Byte, DetectionZone>();
		private static final DetectionZone WHOLE = new DetectionZone(new Point(0, 0), new Point(Short.MAX_VALUE, Short.MAX_VALUE));

		private final Point start;
		private final Point stop;

		DetectionZone(Point start, Point stop)
		{
			this.start = start;
			this.stop = stop;
		}

		static synchronized void register(byte videoFormat, DetectionZone zone)
		{
			ZONES.put(videoFormat, zone);
		}

		public static synchronized DetectionZone getZone(byte videoFormat)
		{
			DetectionZone zone = ZONES.get(videoFormat);
			return zone == null ? WHOLE : zone;
		}

		public Point getStart()
		{
			return start;
		}

		public Point getStop()
		{
			return stop;
		}
	}

	private final SimpleProbingProperty black = new SimpleProbingProperty();
	private final SimpleProbingProperty freeze = new SimpleProbingProperty();
	private byte inputNo;
	private byte videoFormat;
	private short initHPixStart;
	private short initVLnStart;
	private short initHPixStop;
	private short initVLnStop;
	private Point start = new Point(0, 0);
	private Point stop = new Point(Short.MAX_VALUE, Short.MAX_VALUE);

	public BlackFreezeZoneProperty()
	{
		black.setId("black");
		freeze.setId("freeze");
	}

	public Property getBlackProperty()
	{
		return black;
	}

	public Property getFreezeProperty()
	{
		return freeze;
	}

	public byte getInputNo()
	{
		return inputNo;
	}

	public byte getVideoFormat()
	{
		return videoFormat;
	}

	public short getInitHPixStart()
	{
		return initHPixStart;
	}

	public short getInitVLnStart()
	{
		return initVLnStart;
	}

	public short getInitHPixStop()
	{
		return initHPixStop;
	}

	public short getInitVLnStop()
	{
		return initVLnStop;
	}

	public Point getStart()
	{
		return start;
	}

	public Point getStop()
	{
		return stop;
	}
}
