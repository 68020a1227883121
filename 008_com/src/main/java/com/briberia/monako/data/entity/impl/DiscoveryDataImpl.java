/*
 * Holds the card discovery readings of a video system, one list per head indexed by detected SDI
 * position plus a separate list of output cards, and turns them into status bytes (OK, ERROR,
 * DISABLED). Setters fill the lists and the head enable flags, and readers convert a configured
 * SDI index into a detected position with count - configured - 1, so configured index 0 is the
 * last detected card of a head. Per-level checks compare the heads on card count, frame address,
 * slot and reported head id, and getSystemTopologyStatus chains them into one verdict. Frame power
 * supply and fan statuses are read per card, aggregated across all valid cards, or, in the
 * diagnostic methods, reported only through the first card found for each frame.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.CardDiscovery;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CardDiscoveryData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DiscoveryDataImpl extends AbstractProbingData implements DiscoveryData {

	/**
	 * Used as initial list capacities and as the fixed loop bounds of toString and
	 * getDensiteFrameStatus; the ArrayLists grow past these when a setter uses a higher index.
	 */
	private static final int MAX_HEAD_COUNT = 4;
	private static final int MAX_CARD_INFO_COUNT = 8;
	private static final int MAX_OUTPUT_CARD_COUNT = 2;

	/**
	 * Status bytes returned by the checks; the status bytes read from card data are compared
	 * against these same values, so a card's ERROR is this ERROR.
	 */
	public static final byte OK = 0;
	public static final byte ERROR = 1;
	public static final byte DISABLED = 2;
	public static final byte PENDING = 3;

	/**
	 * Value of a card's configured SDI index that means it has not been configured; see
	 * isCardUnconfigured.
	 */
	private static final short UNCONFIGURED = -1;

    /**
     * Starts with no heads and no cards; getHeadCount stays 0 until one of the head enable setters
     * runs.
     */
    public DiscoveryDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry) {
		super(aURI, DataClassEnum.DISCOVERY, theId, aFriendlyName, null, aWriter, theRegistry, null);
	}

	/**
	 * Outer index is the head id, inner index the detected SDI position; an entry may be null or
	 * hold data that is not valid, and the readers treat both as absent.
	 */
	private final List<List<CardDiscoveryData>> headDiscoveryList = new ArrayList<List<CardDiscoveryData>>(MAX_HEAD_COUNT);
	/**
	 * Null entries, left by padding, read as disabled; the size of this list, not of
	 * headDiscoveryList, is the head count.
	 */
	private final List<Boolean> headEnabledList = new ArrayList<Boolean>(MAX_HEAD_COUNT);
	private final List<CardDiscoveryData> outputCardDiscoveryList = new ArrayList<CardDiscoveryData>(MAX_OUTPUT_CARD_COUNT);
	/**
	 * Stays 0 until set, so until then any head with a card fails hasTooManyVideoCardConnected.
	 */
	private int maxVideoCardCountForFrameType = 0;

	/**
	 * With create, appends empty lists until headId exists, e.g. headId 2 on an empty list adds
	 * three; without it, a head past the end yields null and the list is left as it is.
	 */
	private List<CardDiscoveryData> getCardDiscoveryList(int headId, boolean create) {

		if (create) {
			while (headDiscoveryList.size() <= headId) {
				final List<CardDiscoveryData> cardDiscoveryList = new ArrayList<CardDiscoveryData>(MAX_CARD_INFO_COUNT);
				headDiscoveryList.add(cardDiscoveryList);
			}
		}

		if (headDiscoveryList.size() <= headId)
			return null;

		return headDiscoveryList.get(headId);
	}

	/**
	 * A negative index or unknown head gives null; otherwise the head list is padded with nulls up
	 * to the index, so even a read can lengthen it, and an entry that is null or not valid also
	 * gives null.
	 */
	@Override
	public CardDiscoveryData getCardDiscovery(int headId, int detectedSdiIndex) {

		if (detectedSdiIndex < 0)
			return null;

		final List<CardDiscoveryData> cardDiscoveryList = getCardDiscoveryList(headId, false);
		if (cardDiscoveryList == null)
			return null;

		while (cardDiscoveryList.size() <= detectedSdiIndex) {
			cardDiscoveryList.add(null);
		}

		final CardDiscoveryData cardDiscoveryData = cardDiscoveryList.get(detectedSdiIndex);
		if (cardDiscoveryData == null || !cardDiscoveryData.isDataValid())
			return null;

		return cardDiscoveryData;
	}

	/**
	 * Same padding and validity filtering as the head lookup, applied to the output card list.
	 */
	@Override
	public CardDiscoveryData getOutputCardDiscovery(int outputCardIndex) {
		while (outputCardDiscoveryList.size() <= outputCardIndex) {
			outputCardDiscoveryList.add(null);
		}
		CardDiscoveryData cardDiscoveryData = outputCardDiscoveryList.get(outputCardIndex);
		if (cardDiscoveryData == null || !cardDiscoveryData.isDataValid())
			return null;

		return cardDiscoveryData;
	}

	/**
	 * Any outputCardIndex other than -1 reads the output list and ignores the head and SDI index;
	 * -1 reads the head list at the detected position derived from the configured index.
	 */
	private CardDiscoveryData getCardDiscovery(int outputCardIndex, int headId, int configuredSdiIndex) {
		final short detectedSdiIndex = getDetectedSdiIndex(headId, configuredSdiIndex);
		if (outputCardIndex != -1) {
			return getOutputCardDiscovery(outputCardIndex);
		} else {
			return getCardDiscovery(headId, detectedSdiIndex);
		}
	}

	@Override
	public int getHeadCount() {
		return headEnabledList.size();
	}

	/**
	 * Counts only the leading run of valid entries: for [valid, valid, null, valid] it returns 2,
	 * so a gap hides every later card from the count and from the configured-to-detected mapping.
	 */
	public int getCardDiscoveryCount(int headId) {

		final List<CardDiscoveryData> cardDiscoveryList = getCardDiscoveryList(headId, false);
		if (cardDiscoveryList == null)
			return 0;

		for (int index=0; index<cardDiscoveryList.size(); index++) {
			final CardDiscoveryData cardDiscoveryData = cardDiscoveryList.get(index);
			if (cardDiscoveryData == null || !cardDiscoveryData.isDataValid())
				return index;
		}

		return cardDiscoveryList.size();
	}

	/**
	 * Unlike the head count, gaps are allowed here: the result is the last valid index plus one,
	 * so [null, valid] gives 2.
	 */
	public int getOutputCardDiscoveryCount() {
		int count = 0;
		for (int index=0; index<outputCardDiscoveryList.size(); index++) {
			CardDiscoveryData cardDiscoveryData = outputCardDiscoveryList.get(index);
			if (cardDiscoveryData == null || !cardDiscoveryData.isDataValid())
				continue;
			count = index + 1;
		}
		return count;
	}

	/**
	 * Marks the data changed before storing, creates the head and pads its list as needed, and
	 * accepts null to clear a slot.
	 */
	public void setCardDiscovery(int headId, int index, CardDiscoveryData data) {

		setChanged();

		final List<CardDiscoveryData> cardDiscoveryList = getCardDiscoveryList(headId, true);
		while (cardDiscoveryList.size() <= index) {
			cardDiscoveryList.add(null);
		}
		cardDiscoveryList.set(index, data);
	}

	public void setOutputCardDiscovery(int outputCardIndex, CardDiscoveryData data) {
		setChanged();

		while (outputCardDiscoveryList.size() <= outputCardIndex) {
			outputCardDiscoveryList.add(null);
		}
		outputCardDiscoveryList.set(outputCardIndex, data);
	}

	/**
	 * Highest leading-valid count among enabled heads; 0 when no head is enabled or none has
	 * cards.
	 */
	private int getMaxCardDiscoveryCount() {

		int maxDiscoveryCount = 0;

		for (int headId=0; headId<getHeadCount(); headId++) {
			if (!isHeadEnabled(headId))
				continue;

			maxDiscoveryCount = Math.max(maxDiscoveryCount, getCardDiscoveryCount(headId));
		}
		return maxDiscoveryCount;
	}

	/**
	 * Reverses the order of a head's cards: with 3 cards, configured 0 maps to detected 2 and
	 * configured 2 to detected 0; configured 3 gives -1, which getCardDiscovery turns into null.
	 */
	private short getDetectedSdiIndex(int headId, int configuredSdiIndex) {		
		return (short) (getCardDiscoveryCount(headId) - configuredSdiIndex - 1);
	}

	/**
	 * The mapping is its own inverse, count - (count - i - 1) - 1 = i, so the same formula turns a
	 * detected index back into a configured one.
	 */
	private short getConfiguredSdiIndex(int headId, int detectedInputSdiIndex) {
		return getDetectedSdiIndex(headId, detectedInputSdiIndex);
	}

	/**
	 * DISABLED for a disabled head or one with no cards; otherwise ERROR when this head's card
	 * count differs from the largest count among enabled heads, e.g. counts 3 and 2 give ERROR for
	 * the second head.
	 */
	@Override
	/** Level where is connected the head video card is the same on all heads */
	public byte isDiscoveryLevelCountInconsistent(int headId) {

		if (!isHeadEnabled(headId))
			return DISABLED;

		if (getCardDiscoveryCount(headId) == 0)
			return DISABLED;

		if (getMaxCardDiscoveryCount() != getCardDiscoveryCount(headId))
			return ERROR;

		return OK;
	}

	/** A disabled head is not disconnected */
	public byte isHeadDisconnected(int headId) {

		// ERROR only for an enabled head whose leading-valid card count is 0.
		if (!isHeadEnabled(headId))
			return DISABLED;

		if (getCardDiscoveryCount(headId) == 0)
			return ERROR;

		return OK;
	}

	/**
	 * Maps the same configured index through each enabled head's own count, so heads with
	 * different card counts are compared at the same configured level. Every card found is
	 * compared with the first non-null one on frame IP address and slot number; heads with no card
	 * at that level are skipped, and a single card gives OK.
	 */
	@Override
	public byte isDiscoveryLevelInconsistent (int configuredSdiIndex) {

		CardDiscovery lastDiscovery = null;

		for (int headId=0; headId<getHeadCount(); headId++) {

			if (!isHeadEnabled(headId))
				continue;

			final short detectedSdiIndex = getDetectedSdiIndex(headId, configuredSdiIndex);
			final CardDiscovery discovery = getCardDiscovery(headId, detectedSdiIndex);

			if (lastDiscovery == null) {

				lastDiscovery = discovery;

			} else if (discovery != null) {

				if (discovery.getDensiteFrameIpAddress() != lastDiscovery.getDensiteFrameIpAddress())
					return ERROR;

				if (discovery.getDensiteFrameSlotNumber() != lastDiscovery.getDensiteFrameSlotNumber())
					return ERROR;
			}
		}

		return OK;
	}

	/**
	 * The card's head id must match the head id of the card at the next detected position; at the
	 * last detected position, which is configured index 0, it must equal headId itself. A missing
	 * card gives DISABLED and a missing next card OK.
	 */
	@Override
	/** configured index from head point of view */
	public byte isHeadConnectionInconsistent(int headId, int configuredSdiIndex) {

		if (!isHeadEnabled(headId))
			return DISABLED;

		final short detectedSdiIndex = getDetectedSdiIndex(headId, configuredSdiIndex);

		final CardDiscovery cardDiscovery = getCardDiscovery(headId, detectedSdiIndex);
		if (cardDiscovery == null)
			return DISABLED;

		final int cardDiscoveryCount = getCardDiscoveryCount(headId);

		if (detectedSdiIndex == cardDiscoveryCount-1) {

			// on last level, there is nothing to check, except the headid on this level is correct
			return cardDiscovery.getHeadId() == headId ? OK : ERROR;
		}

		final CardDiscovery nextCardDiscovery = getCardDiscovery(headId, detectedSdiIndex+1);
		if (nextCardDiscovery == null)
			return OK;

		return cardDiscovery.getHeadId() == nextCardDiscovery.getHeadId() ? OK : ERROR;
	}

	/**
	 * DISABLED when the head is disabled or has no card at that level; ERROR when the card reports
	 * UNCONFIGURED as its configured index.
	 */
	public byte isCardUnconfigured(int headId, int configuredSdiIndex) {

		if (!isHeadEnabled(headId))
			return DISABLED;

		final short detectedSdiIndex = getDetectedSdiIndex(headId, configuredSdiIndex);

		final CardDiscovery cardDiscovery = getCardDiscovery(headId, detectedSdiIndex);
		if (cardDiscovery == null)
			return DISABLED;

		return cardDiscovery.getConfiguredSdiIndex() == UNCONFIGURED ? ERROR : OK;
	}

	/**
	 * An unconfigured card gives OK here, leaving that case to isCardUnconfigured; otherwise ERROR
	 * when the index stored in the card differs from the configured index it was reached by.
	 */
	@Override
	public byte isCardConfigurationDifferentFromDetected(int headId, int configuredSdiIndex) {

		if (!isHeadEnabled(headId))
			return DISABLED;

		final short detectedSdiIndex = getDetectedSdiIndex(headId, configuredSdiIndex);

		final CardDiscovery cardDiscovery = getCardDiscovery(headId, detectedSdiIndex);
		if (cardDiscovery == null)
			return DISABLED;

		if (isCardUnconfigured(headId, configuredSdiIndex) == ERROR) // not to be confused with inconsistent !
			return OK;

		return cardDiscovery.getConfiguredSdiIndex() == configuredSdiIndex ? OK : ERROR;
	}

	/**
	 * Only the value 1 enables; any other short disables. Setting a higher head pads lower ones
	 * with null, e.g. enabling only head 2 gives a head count of 3 with heads 0 and 1 disabled.
	 */
	private void setHeadEnabled(int headId, short value) {
		while (headEnabledList.size() <= headId) {
			headEnabledList.add(null);
		}
		headEnabledList.set(headId, value == 1);
	}

	public void setHead0Enabled(short value) {
		setHeadEnabled(0, value);
	}

	public void setHead1Enabled(short value) {
		setHeadEnabled(1, value);
	}

	public void setHead2Enabled(short value) {
		setHeadEnabled(2, value);
	}

	public void setHead3Enabled(short value) {
		setHeadEnabled(3, value);
	}

	/**
	 * False for a head past the list or a padded null entry.
	 */
	@Override
	public boolean isHeadEnabled(int headId) {

		if (headId >= getHeadCount())
			return false;

		final Boolean value = headEnabledList.get(headId);
		if (value == null)
			return false;

		return value;
	}

	public int getMaxVideoCardCountForFrameType() {
		return maxVideoCardCountForFrameType;
	}

	public void setMaxVideoCardCountForFrameType(int maxVideoCardCountForFrameType) {
		this.maxVideoCardCountForFrameType = maxVideoCardCountForFrameType;
	}

	/**
	 * DISABLED for a disabled head or one with no cards, else ERROR when its count exceeds the
	 * frame type limit.
	 */
	public byte hasTooManyVideoCardConnected(int headId) {

		if (!isHeadEnabled(headId))
			return DISABLED;

		if (getCardDiscoveryCount(headId) == 0)
			return DISABLED;

		// if more video cards are connected than frame can handle
		if (getCardDiscoveryCount(headId) > getMaxVideoCardCountForFrameType())
			return ERROR;

		return OK;
	}

	/**
	 * Compares the largest count among enabled heads with the limit; with no enabled head that
	 * count is 0 and the result is OK.
	 */
	public byte hasTooManyVideoCardConnected() {

		// if more video cards are connected than frame can handle
		if (getMaxCardDiscoveryCount() > getMaxVideoCardCountForFrameType())
			return ERROR;

		return OK;
	}

	/**
	 * Empty string when the output/head selection of the three-argument lookup finds no valid
	 * card.
	 */
	@Override
	public String getDensiteFrameTypeString(int outputCardIndex, int headId, int configuredSdiIndex) {
		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return "";

		return data.getDensiteFrameTypeString();
	}

	/**
	 * This and the following per-card getters return DISABLED when no valid card is found and
	 * otherwise pass the card's own status byte through.
	 */
	@Override
	public byte getDensiteFrameFan1Status(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getDensiteFrameFan1Status();
	}

	@Override
	public byte getDensiteFrameFan2Status(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getDensiteFrameFan2Status();
	}

	@Override
	public byte getPowerSupply1Presence(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getPowerSupply1Presence();
	}

	@Override
	public byte getPowerSupply2Presence(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getPowerSupply2Presence();
	}

	@Override
	public byte getPowerSupply1FanStatus(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getPowerSupply1FanStatus();
	}

	@Override
	public byte getPowerSupply2FanStatus(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getPowerSupply2FanStatus();
	}

	@Override
	public byte getPowerSupply1VoltageStatus(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getPowerSupply1VoltageStatus();
	}

	@Override
	public byte getPowerSupply2VoltageStatus(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getPowerSupply2VoltageStatus();
	}

	@Override
	public byte getPowerSupply1Overheat(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getPowerSupply1Overheat();
	}

	@Override
	public byte getPowerSupply2Overheat(int outputCardIndex, int headId, int configuredSdiIndex) {

		final CardDiscoveryData data = getCardDiscovery(outputCardIndex, headId, configuredSdiIndex);
		if (data == null)
			return DISABLED;

		return data.getPowerSupply2Overheat();
	}

	/**
	 * Always prints MAX_HEAD_COUNT heads with MAX_CARD_INFO_COUNT entries each, whatever the list
	 * sizes, and repeats the output cards under every head. Head entries are shown raw, invalid
	 * ones included, while output entries go through getOutputCardDiscovery, which hides invalid
	 * ones and pads the output list to MAX_OUTPUT_CARD_COUNT.
	 */
	@Override
	public String toString() {

		final ToStringBuilder builder = new ToStringBuilder(this);

		builder.append("HeadCount", getHeadCount());

		for (int headId = 0; headId<MAX_HEAD_COUNT; headId++) {

			builder.append("\n");

			builder.append("head" + headId + "InfoCount", getCardDiscoveryCount(headId));
			builder.append("head" + headId + "Enabled", isHeadEnabled(headId));

			for (int index=0; index<MAX_CARD_INFO_COUNT; index++) {

				// Read without create so that printing adds no head lists.
				List<CardDiscoveryData> cardDiscoveryList = getCardDiscoveryList(headId, false);
				CardDiscovery cardDiscovery = null;
				if (cardDiscoveryList != null && index < cardDiscoveryList.size()) {
					cardDiscovery = cardDiscoveryList.get(index);
				}

				final String cardDiscoveryString = (cardDiscovery == null) ? "{null}" : cardDiscovery.toString();

				builder.append("\n");
				builder.append("Head" + headId + "Index" + index, cardDiscoveryString);
			}

			for (int index=0; index<MAX_OUTPUT_CARD_COUNT; index++) {

				CardDiscovery cardDiscovery = getOutputCardDiscovery(index);
				final String cardDiscoveryString = (cardDiscovery == null) ? "{null}" : cardDiscovery.toString();

				builder.append("\n");
				builder.append("Output" + index, cardDiscoveryString);
			}
		}

		return builder.toString();
	}

	/**
	 * Per-card test used by getGlobalStatus; only an ERROR result counts, every other byte passes.
	 */
	private interface CardDiscoveryDataStatusChecker {
		public byte getStatus(CardDiscoveryData data);
	}

	/**
	 * Scans the valid output cards, then every valid entry of each head below the head count,
	 * enabled or not and including entries after a gap, and returns ERROR at the first card the
	 * checker rejects; with no cards the result is OK.
	 */
	private byte getGlobalStatus(CardDiscoveryDataStatusChecker statusChecker) {
		for (int outputCardIndex=0; outputCardIndex<getOutputCardDiscoveryCount(); outputCardIndex++) {
			CardDiscoveryData data = getOutputCardDiscovery(outputCardIndex);
			if (data == null || !data.isDataValid())
				continue;

			if (statusChecker.getStatus(data) == ERROR)
				return ERROR;
		}

		for (int headId = 0; headId<getHeadCount(); headId++) {
			List<CardDiscoveryData> headCardDiscoveryData = getCardDiscoveryList(headId, false);
			if (headCardDiscoveryData == null)
				continue;
			for (CardDiscoveryData data : headCardDiscoveryData) {
				if (data == null || !data.isDataValid())
					continue;
				if (statusChecker.getStatus(data) == ERROR)
					return ERROR;
			}
		}
		return OK;
	}

	public byte getGlobalPowerSupplyFanStatus() {
		return getGlobalStatus(powerSupplyFanStatusChecker);
	}
	/**
	 * Holds no state, so one static instance serves every object; ERROR if either power supply fan
	 * reports ERROR.
	 */
	private static final CardDiscoveryDataStatusChecker powerSupplyFanStatusChecker = new CardDiscoveryDataStatusChecker() {
		@Override
		public byte getStatus(CardDiscoveryData data) {
			if (data.getPowerSupply1FanStatus() == ERROR)
				return ERROR;
			if (data.getPowerSupply2FanStatus() == ERROR)
				return ERROR;
			return OK;
		}
	};

	public byte getGlobalPowerSupplyOverheat() {
		return getGlobalStatus(powerSupplyOverheatChecker);
	}
	/**
	 * ERROR if either power supply reports overheating as ERROR.
	 */
	private static final CardDiscoveryDataStatusChecker powerSupplyOverheatChecker = new CardDiscoveryDataStatusChecker() {
		@Override
		public byte getStatus(CardDiscoveryData data) {
			if (data.getPowerSupply1Overheat() == ERROR)
				return ERROR;
			if (data.getPowerSupply2Overheat() == ERROR)
				return ERROR;
			return OK;
		}
	};

	public byte getGlobalPowerSupplyVoltageStatus() {
		return getGlobalStatus(powerSupplyVoltageStatusChecker);
	}
	/**
	 * ERROR if either power supply voltage status is ERROR.
	 */
	private static final CardDiscoveryDataStatusChecker powerSupplyVoltageStatusChecker = new CardDiscoveryDataStatusChecker() {
		@Override
		public byte getStatus(CardDiscoveryData data) {
			if (data.getPowerSupply1VoltageStatus() == ERROR)
				return ERROR;
			if (data.getPowerSupply2VoltageStatus() == ERROR)
				return ERROR;
			return OK;
		}
	};

	public byte getGlobalFrameFanStatus() {
		return getGlobalStatus(frameFanStatusChecker);
	}
	/**
	 * ERROR if either frame fan status is ERROR.
	 */
	private static final CardDiscoveryDataStatusChecker frameFanStatusChecker = new CardDiscoveryDataStatusChecker() {
		@Override
		public byte getStatus(CardDiscoveryData data) {
			if (data.getDensiteFrameFan1Status() == ERROR)
				return ERROR;
			if (data.getDensiteFrameFan2Status() == ERROR)
				return ERROR;
			return OK;
		}
	};

	/**
	 * Same traversal as getGlobalStatus; the set drops duplicates, so each frame address appears
	 * once however many cards sit in that frame.
	 */
	@Override
	public Set<Integer> getAllDensiteFrameIpAddresses () {

		final Set<Integer> ipAddresses = new HashSet<Integer>();

		for (int outputCardIndex=0; outputCardIndex<getOutputCardDiscoveryCount(); outputCardIndex++) {
			final CardDiscoveryData data = getOutputCardDiscovery(outputCardIndex);
			if (data == null || !data.isDataValid())
				continue;

			ipAddresses.add(data.getDensiteFrameIpAddress());
		}

		for (int headId = 0; headId<getHeadCount(); headId++) {
			List<CardDiscoveryData> headCardDiscoveryData = getCardDiscoveryList(headId, false);
			if (headCardDiscoveryData == null)
				continue;
			for (CardDiscoveryData data : headCardDiscoveryData) {
				if (data == null || !data.isDataValid())
					continue;

				ipAddresses.add(data.getDensiteFrameIpAddress());
			}
		}
		return ipAddresses;
	}

	// global methods //

	public byte getSystemTopologyStatus() {

		// ERROR if any check fails. Connection errors are checked with heads without cards
		// tolerated, so such a head is caught later by hasDisconnectedEnabledHead.
		if (hasConnectionError(true) == ERROR)
			return ERROR;

		if (hasNoVideoCardConnected() == ERROR)
			return ERROR;

		if (isConfigurationRequired() == ERROR)
			return ERROR;

		if (hasTooManyVideoCardConnected() == ERROR)
			return ERROR;

		if (hasDisconnectedEnabledHead() == ERROR)
			return ERROR;

		return OK;
	}

	/**
	 * @param tolerateHeadNotConnected false to also take care of case where one head if not connected
	 * @return OK or ERROR
	 */
	private byte hasConnectionError(boolean tolerateHeadNotConnected) {

		if (hasNoVideoCardConnected() == ERROR)
			return ERROR;

		if (hasTooManyVideoCardConnected() == ERROR)
			return ERROR;

		if (tolerateHeadNotConnected == false && hasDisconnectedEnabledHead() == ERROR)
			return ERROR;

		// Each enabled head must have the common card count and a head id chain consistent level
		// by level; with tolerance on, heads with no cards are skipped here.
		for (int headId=0; headId<getHeadCount(); headId++) {

			if (!isHeadEnabled(headId) || (tolerateHeadNotConnected && hasNoVideoCardConnected(headId)))
				continue;

			if (isDiscoveryLevelCountInconsistent(headId) == ERROR)
				return ERROR;

			// index is a detected position, converted to the configured index that
			// isHeadConnectionInconsistent maps back.
			for (int index=0; index<getCardDiscoveryCount(headId); index++) {

				short configuredSdiIndex = getConfiguredSdiIndex(headId, index);

				if (isHeadConnectionInconsistent(headId, configuredSdiIndex) == ERROR)
					return ERROR;
			}
		}

		// checks for each level that all heads see the same densite frame and slot

		for (int index=0; index<getMaxCardDiscoveryCount(); index++) {

			// Levels run up to the largest head count; a shorter head maps the upper levels to a
			// negative position, gets null and is skipped by isDiscoveryLevelInconsistent.
			if (isDiscoveryLevelInconsistent(index) == ERROR)
				return ERROR;
		}

		return OK;
	}
	private boolean hasNoVideoCardConnected(int headId) {
		return getCardDiscoveryCount(headId) == 0;
	}

	/**
	 * ERROR when no enabled head has any card.
	 */
	private byte hasNoVideoCardConnected() {
		return getMaxCardDiscoveryCount() == 0 ? ERROR : OK;
	}

	/**
	 * Passes the detected loop index as a configured index; since the mapping is a one-to-one
	 * reversal over 0..count-1, every card of each enabled head is still checked.
	 */
	private byte isConfigurationRequired() {

		for (int headId=0; headId<getHeadCount(); headId++) {
			if (!isHeadEnabled(headId))
				continue;

			for (int index=0; index<getCardDiscoveryCount(headId); index++) {

				if (isCardUnconfigured(headId, index) == ERROR)
					return ERROR;
			}
		}

		return OK;
	}

	/**
	 * ERROR when any enabled head has no cards, the same test isHeadDisconnected makes for one
	 * head.
	 */
	private byte hasDisconnectedEnabledHead() {

		for (int headId=0; headId<getHeadCount(); headId++) {

			if (!isHeadEnabled(headId))
				continue;

			if (getCardDiscoveryCount(headId) == 0)
				return ERROR;
		}

		return OK;
	}

	/*--- Diagnostic methods ---*/
	private enum DENSITE_STATUS {
		/**
		 * Selects which status getPsuStatusFromCardData reads from a card.
		 */
		PSU_1_PRESENCE,
		PSU_2_PRESENCE,
		PSU_1_VOLTAGE,
		PSU_2_VOLTAGE,
		PSU_1_FAN,
		PSU_2_FAN,
		PSU_1_OVERTEMP,
		PSU_2_OVERTEMP,
		FRAME_FAN_1,
		FRAME_FAN_2
	}

	/**
	 * Maps the selector to the matching getter; null data, or a selector not in the switch, gives
	 * DISABLED.
	 */
	private byte getPsuStatusFromCardData(CardDiscovery data, DENSITE_STATUS status) {
		if (data == null) return DISABLED;
		switch (status) {
			case PSU_1_PRESENCE :
				return data.getPowerSupply1Presence();
			case PSU_2_PRESENCE :
				return data.getPowerSupply2Presence();
			case PSU_1_VOLTAGE :
				return data.getPowerSupply1VoltageStatus();
			case PSU_2_VOLTAGE :
				return data.getPowerSupply2VoltageStatus();
			case PSU_1_FAN :
				return data.getPowerSupply1FanStatus();
			case PSU_2_FAN :
				return data.getPowerSupply2FanStatus();
			case PSU_1_OVERTEMP :
				return data.getPowerSupply1Overheat();
			case PSU_2_OVERTEMP :
				return data.getPowerSupply2Overheat();
			case FRAME_FAN_1 :
				return data.getDensiteFrameFan1Status();
			case FRAME_FAN_2 :
				return data.getDensiteFrameFan2Status();
		}
		return DISABLED;
	}

	/**
	 * Reports a frame's status only through the first card met for that frame, matched by identity
	 * and compared by frame IP address. Output cards 0 through MAX_OUTPUT_CARD_COUNT inclusive are
	 * scanned first, then, for an SDI request (outputCardIndex -1), configured levels 0 up to the
	 * requested one, each across all heads; meeting another card with the same frame address first
	 * gives DISABLED.
	 */
	private byte getDensiteFrameStatus(int outputCardIndex, int configuredSdiIndex, CardDiscoveryData lookedForData, DENSITE_STATUS psuStatus) {
		if (lookedForData == null) return DISABLED;

		int lookedForDensiteFrameIP = lookedForData.getDensiteFrameIpAddress();
		// evaluate on output cards
		for (int cardIndex = 0; cardIndex <= MAX_OUTPUT_CARD_COUNT; ++cardIndex) {
			// Head and SDI arguments are 0 because a first argument other than -1 selects the
			// output list, and they do not affect the card returned.
			CardDiscoveryData currentData = getCardDiscovery(cardIndex, 0, 0);
			if (currentData == null) continue;
			int ip = currentData.getDensiteFrameIpAddress();
			if (lookedForData == currentData) {
				return getPsuStatusFromCardData(lookedForData, psuStatus);
			} else if (ip == lookedForDensiteFrameIP) {
				// same Density frame, but not found => disabled
				return DISABLED;
			}
		}

		// evaluate on SDI cards
		if (outputCardIndex == -1) {
			// Example: head 0's cards at configured 0 and 1 both sit in frame X; a request for
			// configured 1 meets the configured 0 card of X first and returns DISABLED, while a
			// request for configured 0 returns the status.
			for (int cardIndex = 0; cardIndex <= configuredSdiIndex; ++cardIndex) {
				for (int headId = 0; headId < MAX_HEAD_COUNT; ++headId) {
					CardDiscoveryData currentData = getCardDiscovery(outputCardIndex, headId, cardIndex);
					if (currentData == null) continue;
					int ip = currentData.getDensiteFrameIpAddress();
					if (lookedForData == currentData) {
						return getPsuStatusFromCardData(lookedForData, psuStatus);
					} else if (ip == lookedForDensiteFrameIP) {
						// same Density frame, but not found => disabled
						return DISABLED;
					}
				}
			}
		}
		return DISABLED;
	}

	/**
	 * Each diagnostic locates its card through head 0 only, or through the output list when
	 * outputCardIndex is not -1, and returns DISABLED when there is none.
	 */
	@Override
	public byte getPowerSupply1VoltageDiagnostic(int outputCardIndex, int configuredSdiIndex) {
		CardDiscoveryData lookedForData = getCardDiscovery(outputCardIndex, 0, configuredSdiIndex);
		if (lookedForData == null) return DISABLED;
		return getDensiteFrameStatus(outputCardIndex, configuredSdiIndex, lookedForData, DENSITE_STATUS.PSU_1_VOLTAGE);
	}

	@Override
	public byte getPowerSupply2VoltageDiagnostic(int outputCardIndex, int configuredSdiIndex) {
		CardDiscoveryData lookedForData = getCardDiscovery(outputCardIndex, 0, configuredSdiIndex);
		if (lookedForData == null) return DISABLED;
		return getDensiteFrameStatus(outputCardIndex, configuredSdiIndex, lookedForData, DENSITE_STATUS.PSU_2_VOLTAGE);
	}

	@Override
	public byte getPowerSupply1FanDiagnostic(int outputCardIndex, int configuredSdiIndex) {
		CardDiscoveryData lookedForData = getCardDiscovery(outputCardIndex, 0, configuredSdiIndex);
		if (lookedForData == null) return DISABLED;
		return getDensiteFrameStatus(outputCardIndex, configuredSdiIndex, lookedForData, DENSITE_STATUS.PSU_1_FAN);
	}

	@Override
	public byte getPowerSupply2FanDiagnostic(int outputCardIndex, int configuredSdiIndex) {
		CardDiscoveryData lookedForData = getCardDiscovery(outputCardIndex, 0, configuredSdiIndex);
		if (lookedForData == null) return DISABLED;
		return getDensiteFrameStatus(outputCardIndex, configuredSdiIndex, lookedForData, DENSITE_STATUS.PSU_2_FAN);
	}

	@Override
	public byte getDensiteFrameFan1Diagnostic(int outputCardIndex, int configuredSdiIndex) {
		CardDiscoveryData lookedForData = getCardDiscovery(outputCardIndex, 0, configuredSdiIndex);
		if (lookedForData == null) return DISABLED;
		return getDensiteFrameStatus(outputCardIndex, configuredSdiIndex, lookedForData, DENSITE_STATUS.FRAME_FAN_1);
	}

	@Override
	public byte getDensiteFrameFan2Diagnostic(int outputCardIndex, int configuredSdiIndex) {
		CardDiscoveryData lookedForData = getCardDiscovery(outputCardIndex, 0, configuredSdiIndex);
		if (lookedForData == null) return DISABLED;
		return getDensiteFrameStatus(outputCardIndex, configuredSdiIndex, lookedForData, DENSITE_STATUS.FRAME_FAN_2);
	}

	@Override
	public byte getPowerSupply1OverheatDiagnostic(int outputCardIndex, int configuredSdiIndex) {
		CardDiscoveryData lookedForData = getCardDiscovery(outputCardIndex, 0, configuredSdiIndex);
		if (lookedForData == null) return DISABLED;
		return getDensiteFrameStatus(outputCardIndex, configuredSdiIndex, lookedForData, DENSITE_STATUS.PSU_1_OVERTEMP);
	}

	@Override
	public byte getPowerSupply2OverheatDiagnostic(int outputCardIndex, int configuredSdiIndex) {
		CardDiscoveryData lookedForData = getCardDiscovery(outputCardIndex, 0, configuredSdiIndex);
		if (lookedForData == null) return DISABLED;
		return getDensiteFrameStatus(outputCardIndex, configuredSdiIndex, lookedForData, DENSITE_STATUS.PSU_2_OVERTEMP);
	}
}
