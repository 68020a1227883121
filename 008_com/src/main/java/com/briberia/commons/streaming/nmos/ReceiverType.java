/*
 * Lists the stream receivers (video, eight audio, ancillary), each with a fixed index and fixed
 * PID, plus the ALL and INVALID markers. The static lookups scan values() in declaration order to
 * turn a PID or index back into a constant. Name checks sort each constant as audio, video or
 * ancillary. Each constant fills its own PID-to-stream-index map lazily, on the first call to
 * getEsIndexFromStaticPid.
 */
package com.briberia.commons.streaming.nmos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public enum ReceiverType
{
	/**
	 * ALL and INVALID share PID -1, so a lookup by that PID hits ALL first.
	 */
	ALL(0, ReceiverTypeConstants.INVALID_PID),
		VIDEO(1, ReceiverTypeConstants.VIDEO_PID),
		AUDIO_1(2, ReceiverTypeConstants.AUDIO_PID_1),
		AUDIO_2(3, ReceiverTypeConstants.AUDIO_PID_2),
		AUDIO_3(4, ReceiverTypeConstants.AUDIO_PID_3),
		AUDIO_4(5, ReceiverTypeConstants.AUDIO_PID_4),
		AUDIO_5(6, ReceiverTypeConstants.AUDIO_PID_5),
		AUDIO_6(7, ReceiverTypeConstants.AUDIO_PID_6),
		AUDIO_7(8, ReceiverTypeConstants.AUDIO_PID_7),
		AUDIO_8(9, ReceiverTypeConstants.AUDIO_PID_8),
		ANC(10, ReceiverTypeConstants.ANC_PID),
	INVALID(-1, ReceiverTypeConstants.INVALID_PID);

	// Audio Index Regex
	private final static String AUDIO_REGEX = AUDIO_1.name().substring(0, AUDIO_1.name().length() - 1) + "[0-9]";

	private static final Logger log = Logger.getLogger(ReceiverType.class);
	private final int index;
	private final int pid;
	/**
	 * The map is filled once per constant and read only by getEsIndexFromStaticPid.
	 */
	private final Map<Integer, Integer> indexByPids = new HashMap<>();

	ReceiverType(final int index, final int pid)
	{
		this.index = index;
		this.pid = pid;
	}

	public int getIndex()
	{
		return index;
	}

	public int getPID()
	{
		return pid;
	}

	/**
	 * An unmapped pid makes get return null, and unboxing that throws; the catch logs it and gives
	 * -1. For VIDEO, pid 0xC2 gives 3 (0xE0→0, 0xC0→1, 0xC1→2, 0xC2→3).
	 */
	public int getEsIndexFromStaticPid(final int pid)
	{
		// ALL, ANC and INVALID get no entries, so for them this runs again on every call and the
		// result is always -1.
		if (indexByPids.isEmpty()) initIndexMap();
		try
		{
			return indexByPids.get(pid);
		}
		catch (final Exception e)
		{
			log.error("getEsIndexFromStaticPid - Unexpected pid (" + pid + ") for receiver type " + name());
		}

		return -1;
	}

	private void initIndexMap()
	{
		int esIndex = 0;

		switch (this)
		{
			case VIDEO:
				indexByPids.put(ReceiverTypeConstants.VIDEO_PID, esIndex++);
				// The audio PIDs 0xC0 to 0xC7 are consecutive, so this loop covers all eight and
				// gives them indexes 1 to 8.
				for (int pid = ReceiverTypeConstants.AUDIO_PID_1; pid <= ReceiverTypeConstants.AUDIO_PID_8; pid++)
				{
					indexByPids.put(pid, esIndex++);
				}
				indexByPids.put(ReceiverTypeConstants.ANC_PID, esIndex++);
				break;

			case AUDIO_1:
			case AUDIO_2:
			case AUDIO_3:
			case AUDIO_4:
			case AUDIO_5:
			case AUDIO_6:
			case AUDIO_7:
			case AUDIO_8:
				// With no video entry first, audio PIDs map to 0 to 7 here, one less than under
				// VIDEO.
				for (int pid = ReceiverTypeConstants.AUDIO_PID_1; pid <= ReceiverTypeConstants.AUDIO_PID_8; pid++)
				{
					indexByPids.put(pid, esIndex++);
				}
				break;

			default:
				log.error("initIndexMap - Unsupported ReceiverType");
				break;
		}
	}

	public String toString()
	{
		return name() + " index:" + index + " pid:" + pid;
	}

	/**
	 * The first match wins, so PID -1 returns ALL, not INVALID.
	 */
	public static ReceiverType getReceiverFromPid(final int pid)
	{
		for (final ReceiverType receiverType : ReceiverType.values())
		{
			if (receiverType.getPID() == pid) return receiverType;
		}
		return INVALID;
	}

	public static ReceiverType getReceiverFromIndex(final int index)
	{
		for (final ReceiverType receiverType : ReceiverType.values())
		{
			if (receiverType.getIndex() == index) return receiverType;
		}
		return INVALID;
	}

	/**
	 * This leaves the ten real receivers, in declaration order.
	 */
	public static ReceiverType[] getAllReceivers()
	{
		final List<ReceiverType> list = new ArrayList<ReceiverType>();

		for (final ReceiverType receiverType : ReceiverType.values())
		{
			if (!receiverType.equals(ALL) && !receiverType.equals(INVALID)) list.add(receiverType);
		}

		final ReceiverType[] array = new ReceiverType[list.size()];
		list.toArray(array);

		return array;
	}

	public static ReceiverType[] getAudioReceivers()
	{
		final List<ReceiverType> list = new ArrayList<ReceiverType>();

		for (final ReceiverType receiverType : ReceiverType.values())
		{
			// AUDIO_REGEX is the AUDIO_1 name with its last character swapped for one digit, so it
			// matches AUDIO_1 to AUDIO_8.
			if (receiverType.name().matches(AUDIO_REGEX)) list.add(receiverType);
		}

		final ReceiverType[] array = new ReceiverType[list.size()];
		list.toArray(array);

		return array;
	}

	public boolean isAudioReceiver()
	{
		if (this.name().matches(AUDIO_REGEX)) return true;
		else return false;
	}

	public boolean isVideoReceiver()
	{
		return this.name()
		        .equals(VIDEO.name());
	}

	public boolean isAncReceiver()
	{
		return this.name()
		        .equals(ANC.name());
	}
}
