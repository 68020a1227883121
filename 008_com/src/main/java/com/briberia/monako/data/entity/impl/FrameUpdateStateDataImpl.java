/*
 * Tracks the update state of one frame as a set of card update states, each reachable in three
 * ways: by URI, by hardware slot id and by slot number. addCardUpdateStateData writes all three
 * indexes and rebuilds the slot-number array. notifyListeners walks that array to pass
 * notifications down to each changed card after the frame's own listeners have run.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.CardUpdateState;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.FrameUpdateState;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.FrameUpdateStateData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.mutable.MutableInt;

public class FrameUpdateStateDataImpl
	extends AbstractProbingData
	implements FrameUpdateStateData
{

	/**
	 * A shared zero-length array lets lookups and notification run before any card is added.
	 */
	private static final CardUpdateStateData[] EMPTY =
		new CardUpdateStateData[] { };
		
	private Map cardUpdateStateMap = new Hashtable();
	private Map cardHardIdLookup = new Hashtable();
	/**
	 * Starts at -1 so that the first card, even one at slot 0, sets the array size; the value only
	 * grows.
	 */
	private MutableInt maxSlotNumber = new MutableInt(-1);
	private CardUpdateStateData[] cardSlotNumberLookup = EMPTY;
		
	public FrameUpdateStateDataImpl(
		URINode aURI,
		String theId,
		String aFriendlyName,
		DataRegistry theRegistry, 
		String theGroup) {
		super(aURI, DataClassEnum.FRAME_UPDATE_STATE, theId, aFriendlyName,
				FrameUpdateState.NORMALIZED_PROPS, null, theRegistry, theGroup);
	}	

	/**
	 * Example: cards at slots 2 and 5 give an array of length 6 with nulls at indexes 0, 1, 3 and
	 * 4, and a later card at slot 3 keeps the length at 6. The whole array is refilled from the
	 * URI map on every add.
	 */
	private void rebuildSlotNumberLookup(int theSlotNumber) {
		if (theSlotNumber > maxSlotNumber.intValue()) {
			maxSlotNumber.setValue(theSlotNumber);
		}
		
		cardSlotNumberLookup = new CardUpdateStateData[maxSlotNumber.intValue() + 1];
		Iterator iter = cardUpdateStateMap.values().iterator();
		while (iter.hasNext()) {
			CardUpdateStateData element = (CardUpdateStateData) iter.next();
			cardSlotNumberLookup[element.getSlotNumber()] = element;
		}
	}
	
	/**
	 * Add a card state data.
	 * <P>
	 * @param theSlotNumber slot number at frame
	 */
	public void addCardUpdateStateData(int theSlotNumber, CardUpdateStateData theCardUpdateStateData)
		throws DataException
	{
		assert theCardUpdateStateData.getHardSlotId() != null :
			"The theCardUpdateStateData HW slot id attribute can not be null";
			
		// Slot number and parent are set on the card before it is indexed, because the rebuild
		// reads getSlotNumber.
		theCardUpdateStateData.setSlotNumber(theSlotNumber);
		theCardUpdateStateData.setParent(this);
		cardUpdateStateMap.put(theCardUpdateStateData.getURI(),
			theCardUpdateStateData);
		
		Integer sId = theCardUpdateStateData.getHardSlotId();
		// A second card with the same hardware slot id replaces the first in this table only; the
		// URI map keeps both if their URIs differ.
		cardHardIdLookup.put(sId, theCardUpdateStateData);

		rebuildSlotNumberLookup(theSlotNumber);
	}
	
		
	public CardUpdateState[] getCardUpdateStates() {
		// Returns the internal array itself, with null entries for slot numbers that have no card.
		return (CardUpdateState[]) cardSlotNumberLookup;
	}

	public void notifyListeners() {
		super.notifyListeners();
		for (int i = 0; i < cardSlotNumberLookup.length; i++) {
			if (cardSlotNumberLookup[i] != null) {
				if (cardSlotNumberLookup[i].hasChanged()) {
					cardSlotNumberLookup[i].notifyListeners();
				}
			}
		}
	}

	public void notifyListeners(Object theArgument) {
		super.notifyListeners(theArgument);
		for (int i = 0; i < cardSlotNumberLookup.length; i++) {
			if (cardSlotNumberLookup[i] != null) {
				if (cardSlotNumberLookup[i].hasChanged()) {
					cardSlotNumberLookup[i].notifyListeners(theArgument);
				}
			}
		}
	}

	/**
	 * Gets the updated state for the card at a given slot number
	 */
	public CardUpdateState getCardUpdateState(int theSlotNumber) {
		// The slot number must lie between 0 and the largest number added, or
		// ArrayIndexOutOfBoundsException is thrown. An empty slot inside that range gives null.
		return cardSlotNumberLookup[theSlotNumber];
	}

	/**
	 * Gets the updated state for the card with a given hardware slot id
	 */
	public CardUpdateState getCardUpdateState(Integer theHardSlotId) {
		return (CardUpdateState) cardHardIdLookup.get(theHardSlotId);
	}
	
	public String toString() {
		return FrameUpdateStateDataImpl.class.getName() +
	    	"[" + getURI() + "]";
		
	}
}
