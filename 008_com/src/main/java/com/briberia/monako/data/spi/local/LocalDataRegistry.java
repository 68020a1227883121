/*
 * Registry lookups for card data and for entity, slot and card data stored through
 * AbstractRegistry. Card data live in their own Hashtable keyed by versioned name, so a second
 * card with the same name replaces the first. Card lookups use the string form of a data URI: the
 * text before the first "/card" is taken as a slot URI. A card is returned only when the data at
 * that URI is a Slot that reports a card present.
 */
package com.briberia.monako.data.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.spi.AbstractRegistry;
import com.briberia.monako.data.spi.DataRegistry;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class is implementing a 'local' / to be embedded registry for caching
 * data from decoded frames. To be used by embedded applications.
 * 
 */
public final class LocalDataRegistry extends AbstractRegistry implements
		DataRegistry {

	/**
	 * Created eagerly when the class loads, so getInstance needs no null check or lock.
	 */
	private static final DataRegistry INSTANCE = new LocalDataRegistry();

	/**
	 * A map containing all card data, keyed by the card versionned name.
	 */
	private final Map cardware = new Hashtable();

	private LocalDataRegistry() {
	}

	public static DataRegistry getInstance() {
		return INSTANCE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.DataRegistry#getCardDataArray()
	 */
	public CardData[] getCardDataArray() {
		// The array is sized from the map, so an empty registry yields an empty array. Hashtable
		// does not define the order of the values.
		return (CardData[]) cardware.values().toArray(
				new CardData[cardware.values().size()]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.DataRegistry#putCardData()
	 */
	public void putCardData(CardData aCard) {
		assert aCard != null : "putCardData - Can not insert a null card instance";

		assert aCard.getVersionnedName() != null : "putCardData - The card versionned name is null. URI="
				+ aCard.getURI();

		// Hashtable rejects null keys and values, so with assertions disabled a null card or name
		// fails here with NullPointerException.
		cardware.put(aCard.getVersionnedName(), aCard);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.EntityDataRegistry#getData(com.briberia.commons.util.URINode)
	 */
	public EntityData getEntityData(URINode aURI) {
		assert aURI != null : "[getEntityData] - aURI can not be 'null'";

		Data value = getData(aURI);
		if (value == null) {
			return null;
		}

		// Data of another type under this URI is an error, not a null result, so null means only
		// that nothing is stored there.
		if (!(value instanceof EntityData)) {
			throw new IllegalArgumentException(newInvalidCacheTypeErrorMessage(aURI));
		}

		return (EntityData) value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.EntityDataRegistry#getDataCount()
	 */
	public int getEntityDataCount() {
		return getDataSize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.DataRegistry#getCard(com.briberia.commons.util.URINode)
	 */
	public Card getCard(URINode theDataURI) {
		Card card = null;

		if (theDataURI != null) {
			// getSlotURIFor returns non-null only after finding a Slot with a card present at the
			// candidate URI.
			URINode slotURI = getSlotURIFor(theDataURI);

			if (slotURI != null) {

				Slot slot = (Slot) getData(slotURI);
				if (slot.isCardPresent()) {
					card = slot.getCard();
				}
			}
		}

		return card;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.DataRegistry#getSlotURIFor(com.briberia.commons.util.URINode)
	 */
	public URINode getSlotURIFor(URINode theDataURI) {
		URINode result = null;
		if (theDataURI != null) {
			String cardUri = theDataURI.toString();
			int cardIdx = cardUri.indexOf("/card");
			if (cardIdx > 0) {
				URINode candidateURI = URITreeNode.create(cardUri.substring(0,
						cardIdx));
				Data d = getData(candidateURI);
				if (d instanceof Slot) {
					Slot slot = (Slot) d;
					if (slot.isCardPresent()) {
						result = slot.getURI();
					}
				}
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.DataRegistry#isPartOfPluggedCard(com.briberia.commons.util.URINode)
	 */
	public boolean isPartOfPluggedCard(URINode theDataURI) {
		Card card = null;

		// The slot check runs first. getCard then repeats the same slot lookup and returns null
		// when no card is present.
		URINode slotURI = getSlotURIFor(theDataURI);
		if (slotURI != null) {

			card = getCard(theDataURI);
		}

		return card != null;
	}
}
