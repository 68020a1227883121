/*
 * Holds an 8-byte little-endian time code and decodes BCD hour, minute, second and frame fields
 * from fixed byte positions. Each change of value picks a date strategy: SMPTE YYMMDD, SMPTE MJD,
 * or UTC. The two SMPTE objects wrap the same buffer, so they read whatever is written here. The
 * feed frame rate comes from the video format when one is set. Otherwise it is inferred from the
 * highest frame number seen before the count wraps to 0. That rate turns frames into milliseconds
 * for the Calendar.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.SmpteTimeUtil.FeedFrameRate;
import com.briberia.monako.data.types.VideoFormats;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

public class Dvitc implements Comparable<Dvitc> {
	// Constants
	public static final int MILLI_SEC_PER_SEC = 1000;
	public static final int MILLI_SEC_PER_MINUTE = MILLI_SEC_PER_SEC * 60;
	public static final int MILLI_SEC_PER_HOUR = MILLI_SEC_PER_MINUTE * 60;
	public static final int MILLI_SEC_PER_DAY = MILLI_SEC_PER_HOUR * 24;
	public static final int DROP_FRAME_FRAMES_PER_TEN_SEC = 299;
	public static final int FRAMES_PER_TEN_SEC = 300;

	// Bit locations within each byte
	public static final int FRAME_UNITS_INDEX = 0;
	public static final int FRAME_UNITS_MASK = 0x000F;
	public static final int FRAME_TENS_INDEX = 1;
	public static final int FRAME_TENS_MASK = 0x0003;

	/**
	 * The drop flag shares byte 1 with the frame tens; mask 0x04 keeps it separate from the two
	 * tens bits.
	 */
	public static final int DROP_FLAG_INDEX = 1;
	public static final int DROP_FLAG_MASK = 0x0004;

	public static final int SECOND_UNITS_INDEX = 2;
	public static final int SECOND_UNITS_MASK = 0x000F;
	public static final int SECOND_TENS_INDEX = 3;
	public static final int SECOND_TENS_MASK = 0x0007;

	public static final int MINUTE_UNITS_INDEX = 4;
	public static final int MINUTE_UNITS_MASK = 0x000F;
	public static final int MINUTE_TENS_INDEX = 5;
	public static final int MINUTE_TENS_MASK = 0x0007;

	public static final int HOUR_UNITS_INDEX = 6;
	public static final int HOUR_UNITS_MASK = 0x000F;
	public static final int HOUR_TENS_INDEX = 7;
	public static final int HOUR_TENS_MASK = 0x0003;

	// byte position of each time component in packed long
	private static final int HOUR_PACKED_INDEX = 3;
	private static final int MINUTE_PACKED_INDEX = 2;
	private static final int SECOND_PACKED_INDEX = 1;
	private static final int FRAME_PACKED_INDEX = 0;

	/**
	 * Little-endian order puts byte index 0 in the lowest 8 bits of getLong(0), so the raw long
	 * and the LTC byte indexes line up.
	 */
	private final ByteBuffer buffer = ByteBuffer.allocate(8).order(
			ByteOrder.LITTLE_ENDIAN);
	private final DateInfo smpteYYMMDD = new SmpteYYMMDD(buffer);
	private final DateInfo smpteMJD = new SmpteJulianDate(buffer);
	private final DateInfo utcDate = new UtcDate();
	/**
	 * Starts on UTC; only fillDateAndTimezone switches to a SMPTE date.
	 */
	private DateInfo date = utcDate;
	/**
	 * -1 means no video format is set, which sends updateFeedFrameRate into frame-count inference.
	 */
	private int videoFormat = -1;
	private int previousFrame = -1;
	/**
	 * A ring of the last four frame numbers seen just before the frame returned to 0.
	 */
	private int[] previousFrames = new int[4];
	private int previousFramesIndex = 0;
	private VideoFormats videoFormats = null;
	private FeedFrameRate feedFrameRate = FeedFrameRate._60Hz_FEED;

	/**
	 * The buffer starts zero-filled, so setValue(0L) changes nothing and date stays utcDate.
	 */
	public Dvitc() {
		setValue(0L);
	}

	public Dvitc(long aInitialValue) {
		setValue(aInitialValue);
	}

	public boolean isDropFrame() {
		boolean result = false;

		int drop = buffer.get(DROP_FLAG_INDEX) & DROP_FLAG_MASK;
		if (drop > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Returns the hour decoded from the BCD units and tens bytes
	 */
	public int getHour() {
		// BCD decoding: byte 6 = 0x02 and byte 7 = 0x01 give 10 + 2 = 12; the 2-bit tens mask caps
		// hours at 39.
		int units = (buffer.get(HOUR_UNITS_INDEX) & HOUR_UNITS_MASK);
		int tens = (buffer.get(HOUR_TENS_INDEX) & HOUR_TENS_MASK) * 10;
		return (tens + units);
	}

	public int getMinute() {
		int units = (buffer.get(MINUTE_UNITS_INDEX) & MINUTE_UNITS_MASK);
		int tens = (buffer.get(MINUTE_TENS_INDEX) & MINUTE_TENS_MASK) * 10;
		return tens + units;
	}

	public int getSecond() {
		int units = (buffer.get(SECOND_UNITS_INDEX) & SECOND_UNITS_MASK);
		int tens = (buffer.get(SECOND_TENS_INDEX) & SECOND_TENS_MASK) * 10;
		return tens + units;
	}

	public int getFrame() {
		int units = (buffer.get(FRAME_UNITS_INDEX) & FRAME_UNITS_MASK);
		int tens = (buffer.get(FRAME_TENS_INDEX) & FRAME_TENS_MASK) * 10;
		return tens + units;
	}

	/**
	 * Frames become milliseconds as frame*1000/maxFrame with integer division; frame 15 on a 60Hz
	 * feed gives 500, and frame 1 at 24 frames gives 41.
	 */
	public Calendar getCalendar() {
		FeedFrameRate frameRate = getFeedFrameRate();
		int frame = getFrame();
		int maxFrame;
		switch (frameRate) {
		case _60Hz_FEED:
			maxFrame = 30;
			break;
		case _50Hz_FEED:
			maxFrame = 25;
			break;
		default:
			maxFrame = 24;
			break;
		}
		return date.getCalendar(getHour(), getMinute(), getSecond(), frame
				* 1000 / maxFrame);
	}

	public long getValue() {
		return buffer.getLong(0);
	}

	/**
	 * Packs one component per byte, hour highest; 12:34:56:10 gives 0x0C22380A. Hour at most 39
	 * keeps the int shift positive.
	 */
	public long getPackedValue() {
		long ts = getHour() << HOUR_PACKED_INDEX * 8
				| getMinute() << MINUTE_PACKED_INDEX * 8
				| getSecond() << SECOND_PACKED_INDEX * 8
				| getFrame() << FRAME_PACKED_INDEX * 8;
		return ts;
	}

	public void setValue(long value) {
		// Writing an identical value is a no-op, so date selection and frame inference run only on
		// a real change.
		if (buffer.getLong(0) != value) {
			buffer.putLong(0, value);
			fillDateAndTimezone();
		}
	}
	
	public void fillDateAndTimezone() {
		long value = buffer.getLong(0);
		// The frame rate must be refreshed first, because the SMPTE date check depends on it.
		updateFeedFrameRate();
		FeedFrameRate frameRate = getFeedFrameRate();
		if (SmpteTimeUtil.isSmpteDateTimeZone(value, frameRate)) {
			boolean mjdDate = SmpteTimeUtil.isModifiedJulianDate(value);
			if (mjdDate && date != smpteMJD) {
				date = smpteMJD;
			} else if (!mjdDate && date != smpteYYMMDD) {
				date = smpteYYMMDD;
			}
			((AbstractSmpteDate)date).setFrameRate(frameRate);
			// Only the SMPTE strategies receive the raw value; UtcDate is left untouched.
			date.setValue(value);
		} else {
			if (date != utcDate) {
				date = utcDate;
			}
		}		
	}

	public void setVideoFormat(final int format) {
		if (videoFormat != format) {
			videoFormat = format;
			// Clears the cached enum so the next update looks up the new format.
			videoFormats = null;
		}
	}

	public int getVideoFormat() {
		return videoFormat;
	}

	private void updateFeedFrameRate() {
		if (videoFormat != -1) {
			if (videoFormats == null) {
				videoFormats = VideoFormats.getEnum(videoFormat);
			}
			feedFrameRate = FeedFrameRate.getEnumForFrameRate(videoFormats
					.getFrequency());
		}
		// Falls back to inference when no format is set or its frequency maps to no FeedFrameRate.
		if (videoFormat == -1 || feedFrameRate == null) {
			int frame = getFrame();
			// On wrap to 0, stores the frame seen on the previous call. If the highest stored
			// frame is 23 the feed is 24Hz, if 24 it is 50Hz, otherwise 60Hz. The first wrap
			// stores -1 against zeroed slots and so gives 60Hz.
			if (frame == 0) {
				previousFrames[previousFramesIndex] = previousFrame;
				if (++previousFramesIndex >= previousFrames.length) {
					previousFramesIndex = 0;
				}
				int maxPreviousFrame = 0;
				for (int pastframes : previousFrames) {
					maxPreviousFrame = Math.max(pastframes, maxPreviousFrame);
				}
				switch (maxPreviousFrame) {
				case 23:
					feedFrameRate = FeedFrameRate._24Hz_FEED;
					break;
				case 24:
					feedFrameRate = FeedFrameRate._50Hz_FEED;
					break;
				default:
					feedFrameRate = FeedFrameRate._60Hz_FEED;
					break;
				}
			}
			// Recorded on every inference call, so a wrap is recognized only if consecutive frames
			// are fed in.
			previousFrame = frame;
		}
		if (feedFrameRate == null) {
			feedFrameRate = FeedFrameRate._60Hz_FEED;
		}
	}

	FeedFrameRate getFeedFrameRate() {
		return feedFrameRate;
	}

	/**
	 * The index must be 0–7 or ByteBuffer throws IndexOutOfBoundsException. Unlike setValue, this
	 * does not rerun fillDateAndTimezone.
	 */
	public void setLTC(int index, byte value) {
		if (buffer.get(index) != value) {
			buffer.put(index, value);
		}
	}

	public byte getLTC(int index) {
		return buffer.get(index);
	}

	/**
	 * setLTC0 through setLTC7 each write one fixed byte index through setLTC.
	 */
	public void setLTC0(byte value) {
		setLTC(0, value);
	}

	public void setLTC1(byte value) {
		setLTC(1, value);
	}

	public void setLTC2(byte value) {
		setLTC(2, value);
	}

	public void setLTC3(byte value) {
		setLTC(3, value);
	}

	public void setLTC4(byte value) {
		setLTC(4, value);
	}

	public void setLTC5(byte value) {
		setLTC(5, value);
	}

	public void setLTC6(byte value) {
		setLTC(6, value);
	}

	public void setLTC7(byte value) {
		setLTC(7, value);
	}

	@Override
	public String toString() {
		String separator = ":";
		// The local buffer and date hide the fields of the same names, so the strategy check below
		// uses this.date.
		StringBuffer buffer = new StringBuffer("Dvitc [");
		Calendar date = getCalendar();
		buffer.append(date.get(Calendar.YEAR));
		buffer.append(separator);
		buffer.append(date.get(Calendar.MONTH) + 1);
		buffer.append(separator);
		buffer.append(date.get(Calendar.DAY_OF_MONTH));
		buffer.append(separator);
		buffer.append(getHour());
		buffer.append(separator);
		buffer.append(getMinute());
		buffer.append(separator);
		buffer.append(getSecond());
		buffer.append(separator);
		buffer.append(getFrame());
		buffer.append(" drop=");
		buffer.append(isDropFrame());
		buffer.append("]");
		buffer.append(" raw video Format=");
		buffer.append(videoFormat);
		buffer.append(", Video Formats=");
		buffer.append(videoFormats);
		buffer.append(" Resulting feed Frame Rate=");
		buffer.append(feedFrameRate);
		buffer.append(" Calendar used: ");
		if (this.date == utcDate) {
			buffer.append("UTCDate");
		} else if (this.date == smpteMJD) {
			buffer.append("MJD");
		} else if (this.date == smpteYYMMDD) {
			buffer.append("YYMMDD");
		}

		return buffer.toString();
	}

	@Override
	protected Object clone() {
		// Copies only the raw 8 bytes; the video format and frame history are not carried over.
		return new Dvitc(getValue());
	}

	@Override
	public int hashCode() {
		// Hashes the raw long, matching equals, which compares raw values.
		return new Long(getValue()).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Dvitc) {
			return ((Dvitc) obj).getValue() == this.getValue();
		}
		return false;
	}

	/**
	 * Orders by Calendar milliseconds while equals compares raw bytes, so two instances can
	 * compare as 0 without being equal, such as when only the drop flag differs.
	 */
	public int compareTo(Dvitc o) {
		long oms = o.getCalendar().getTimeInMillis();
		long ms = this.getCalendar().getTimeInMillis();
		if (ms < oms)
			return -1;
		if (ms > oms)
			return 1;
		return 0;

	}

	/**
	 * These three methods delegate to whichever date strategy fillDateAndTimezone last chose.
	 */
	public boolean isSmpteFormat() {
		return date.isSmpteFormat();
	}

	public DateInfo getDateInfo() {
		return date;
	}

	public boolean isUTCDate() {
		return date.isUTCDate();
	}
}
