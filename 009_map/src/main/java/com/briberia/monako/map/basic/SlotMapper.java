package com.briberia.monako.map.basic;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.MicroTimer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.Version;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.DataMapperFactory;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.IllegalIndexException;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Buffer;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Basic implementation of the {@link EntityDataMapper data mapper} for a
 * {@link com.briberia.monako.data.entity.SlotData frame slot}. This implementation handles the plug and unplug of cards.
 * </p>
 */
public class SlotMapper extends AbstractDataMapper implements Runnable, SlotMapperMBean
{

    /** Toggle to use threaded versus syncronous card plug action */
    private static final boolean THREADED_CARD_PLUG_ACTION = true;

    /** Log instance */
    private static Log log = LogFactory.getLog(SlotMapper.class);

    /** Slot plan */
    private Slot slot;
    // Property mappers
    /** Delegate for the <code>cardIndex</code> property. */
    private PropertyMapper cardIndexMapper;
    /** Mask for the index byte. */
    private Mask cardIndexMask;
    /** Index in the buffer for the card index property. */
    private int cardIndexIndex;
    /** Property class type. */
    private Class cardIndexClassType;
    /** Delegate for the <code>cardPresent</code> property. */
    private StatusMapper cardPresentMapper;
    /** Delegate for the <code>minorVersion</code> property. */
    private PropertyMapper minorVersionMapper;
    /** Mask for the minor version byte. */
    private Mask minorVersionMask;
    /** Index in the buffer for the minor version property. */
    private int minorVersionIndex;
    /** Property class type. */
    private Class minorVersionClassType;
    /** Delegate for the <code>majorVersion</code> property. */
    private PropertyMapper majorVersionMapper;
    /** Mask for the major version byte. */
    private Mask majorVersionMask;
    /** Index in the buffer for the major version property. */
    private int majorVersionIndex;
    /** Property class type. */
    private Class majorVersionClassType;
    /** Delegate for the <code>cardId</code> property. */
    private PropertyMapper cardIdMapper;
    /** Mask for the card id byte. */
    private Mask cardIdMask;
    /** Index in the buffer for the card id property. */
    private int cardIdIndex;
    /** Property class type. */
    private Class cardIdClassType;

    /** Slot for which this mapper is mapping data. */
    private final SlotData slotData;
    /** Model of the card currently plugged. */
    private DeviceModel currentModel = DeviceModel.UNDEFINED;
    /** Model of the card previously plugged. */
    private DeviceModel previousModel = DeviceModel.UNDEFINED;
    /** Model of the card to plug in slot when automatic failover scenarion happens. */
    private DeviceModel failoverModel = DeviceModel.UNDEFINED;
    /** Current schema for the card that is currently plugged. */
    private CardMapper currentCardMapper;
    /** cardIndex from model. Is matched during slot mapping */
    private Integer cardModelIndex = null;

    /** Recognised cards.  */
    private Map cardware = new Hashtable();
    /** Factory for delegate data mappers. */
    private final DataMapperFactory mapperFactory;

    /**
     * Set once a bad index is logged, so a slot that keeps reporting one warns only once; cleared
     * after a successful plug request.
     */
    private boolean badIndex = false;
    /**
     * Used when the card schema gives no limit. The count is in map() passes, not in time.
     */
    private static final int DEFAULT_MAX_CARD_ABSENCE_COUNT = 50;
    /** Max consecutive card absences allowed after which the card is unplugged. */
    private Integer maxCardAbsenceCount;
    /** Count of current card absence sequence. */
    private int cardAbsenceCount = 0;

    //toggles
    /** Debbugging toggle */
    private boolean debugLog = false;
    /** Info level toggle */
    private boolean infoLog = false;

    //synch
    /** Plugging command */
    static final int NOOP = 0;
    /** Plugging command */
    static final int PLUG = 1;
    /** Plugging command */
    static final int UNPLUG = 2;

    /**
     * Index and model captured on the mapping thread and handed to the handler thread through
     * nextCard.
     */
    final class CardInfo
    {
        int index = 0;
        DeviceModel model = null;

        CardInfo(int index, DeviceModel model)
        {
            this.index = index;
            this.model = model;
        }
    }

    /** Current card info */
    private CardInfo nextCard = null;
    /** Action handler thread */
    Thread eventHandler;
    /** Next state toggle; accessed from run() for fast reply */
    private int next = NOOP;
    /** Current state toggle; accessed from run() for fast reply */
    private int state = UNPLUG;

    /** Card plugging state change notification buffer. */
    private Buffer cardChangeBuffer = null;

    /**
     * Used once the absence limit is reached for a slot outside the local frame. Inactive and
     * present start a query, pending waits, and absent and unknown both unplug and reset to
     * inactive.
     */
    public enum RemoteQuery
    {

        /** This paritcular slot is not currently query for presence by the remote card*/
        inactive,
        /** This paricular slot is a candidate for query and has not been resolved */
        pending,
        /** This particular slot has been confirmed remotely as present*/
        present,
        /** This particular slot has been confirmed remotely as unplugged*/
        absent,
        /** This particular slot has been confirmed remotely as not exisiting (see RQ reponse codes)*/
        unknown;
    }

    /**
     * Reset to inactive on every unplug so a later card starts fresh.
     */
    private RemoteQuery remoteQueryState = RemoteQuery.inactive;
    private Thread remoteQueryThread;
    /**
     * Read from the system property com.briberia.executive.hardslotnumber; -1 when it is unset or
     * not a number.
     */
    private final int ourSlotNumber;
    /**
     * Null until run() has inspected the cluster frames; the absence check in map() reads it.
     */
    private Boolean inLocalFrame = null;
    /**
     * Slots in other frames that support the card type built in run(); handed to the remote query
     * thread.
     */
    private List<com.briberia.monako.data.Slot> remoteKxoSlots = new ArrayList();
    /**
     * True when this slot's hard id equals ourSlotNumber. Such a slot in the local frame is never
     * unplugged by the absence check.
     */
    private final boolean ourSlot;

    private String beanName;

    // This flag was put in to prevent unplugging a card before it has been plugged
    private boolean cardIsPlugging = false;

    /**
     * Constructor.
     *
     * @param theOID    The fully qualified data OID for which this mapper will map the data.
     * @param aURI      The data OID for which this mapper will map the data.
     * @param theIndex  The position in the data array in the parent entity for the sub entity handled by this data
     *                  mapper.
     * @param theSlot   The slot definition.
     * @param theData   The slot data for which this mapper will map data.
     * @param theMapperFactory The factory for delegate mappers.
     * @throws DataException Unable to build up the mapper.
     */
    public SlotMapper(String theOID, URINode aURI, int theIndex, Slot theSlot, SlotData theData, DataMapperFactory theMapperFactory) throws DataException
    {
        super(theOID, theIndex, theData, theSlot);

        if (theMapperFactory == null)
        {
            throw new IllegalArgumentException("SlotMapper.<cinit> - The mapper factory argument is mandatory");
        }

        slotData = theData;
        mapperFactory = theMapperFactory;
        slot = theSlot;
        // When the slot plan gives a card offset, it overrides whatever card index the raw data
        // reports.
        cardModelIndex = slot.getCardOffset();


        // global property self Initialize
        ourSlotNumber = Integer.getInteger("com.briberia.executive.hardslotnumber", -1);
        ourSlot = slotData.getHardSlotId() == ourSlotNumber;


        // register a MBEAN
        try
        {
            // The name carries the hard slot id so each slot registers under its own name. A
            // registration failure is only logged, and construction still succeeds.
            beanName = MBEAN_NAME + slotData.getHardSlotId();
            MBeanUtils.registerMBean(this, beanName, SlotMapperMBean.class);
        }
        catch (Exception e)
        {
            log.warn("could not register " + MBEAN_NAME + slotData.getHardSlotId());
        }

    }

    /**
     * <p>
     * Resets the mapper. The implementation does not modify the state of this mapper in any way.
     * </p>
     *
     * @param timestamp The reset time stamp.
     * @throws DataException Unable to operate the component reset.
     */
    public void reset(long timestamp) throws DataException
    {
    }

    /**
     * <p>
     * Returns flag indicating if this mapper can be removed or not in normal operation. Frame and cluster mappers are
     * not removeable.
     * </p>
     *
     * @return <code>boolean</code> flag indicating if this mapper can be removed or not in normal operation.
     * @see DataMapper#removeable()
     */
    public final boolean removeable()
    {
        return false;
    }

    /**
     * <p>
     * Returns the data abstraction ID.
     * </p>
     *
     * @return The data abstraction ID.
     */
    public String getSlotId()
    {
        return slotData.getId();
    }

    /**
     * <p>
     * Returns the the hard data source ID.
     * </p>
     *
     * @return The hard data source ID.
     */
    public Integer getHardSlotId()
    {
        return slotData.getHardSlotId();
    }

    /**
     * The CardS AVAILABLE in the slot.
     * @return  an Array of <code>Card</code> supported by the subject.
     */
    public Card[] getCards()
    {
        // Returns a new array; later changes to the known cards are not reflected in it.
        return (Card[]) cardware.values().toArray(new Card[cardware.values().size()]);
    }

    /**
     * returns an Device Model for the card; extract the necessary data from the card.
     * @param aCard indirection to the Data.
     * @return Device Model containing the id & version
     */
    private DeviceModel extractDeviceModel(Card aCard)
    {
        Version version = Version.newVersion(aCard.getMajorVersion(), aCard.getMinorVersion());

        DeviceModel result =
            DeviceModel.newModel(aCard.getId(), version);
        return result;
    }

    /**
     * Add a card model to the list of identifiable cards. The <code>card model id</code> and <code>major version</code>
     * from this model are used as key.
     * @param aCard The card model.
     */
    public void addCardModel(Card aCard)
    {
        DeviceModel model = extractDeviceModel(aCard);
        // A card whose model equals an existing key replaces the earlier entry.
        cardware.put(model, aCard);
    }

    /**
     * Removes a card model from the list of identifiable cards. The <code>card model id</code> and <code>major version</code>
     * from this model are used as key.
     * @param aCard The card model.
     */
    public void removeCardModel(Card aCard)
    {
        DeviceModel model = extractDeviceModel(aCard);
        cardware.remove(model);
    }

    /**
     * Add a list of card models to the list of identifiable cards for each model the <code>card model id</code> and <code>major version</code>
     * are used as keys.
     * @param theCards the list of cards.
     */
    public void addCardModels(List theCards)
    {
        // Every element must be a Card, or the cast fails.
        int count = theCards.size();
        for (int i = 0; i < count; i++)
        {
            Card card = (Card) theCards.get(i);
            addCardModel(card);
        }
    }

    /**
     * Find the card schema that matches with the specified model.
     *
     * @param aModel The <code>incomind data</code> card model.
     * @return The matching card schema.
     */
    private Card findCardModel(DeviceModel aModel)
    {
        // On a miss, every card with this model id is loaded from the model manager and cached.
        // Later lookups for other versions of the same id then hit the cache, but the exact model
        // may still be absent and null returned.
        Card card = (Card) cardware.get(aModel);
        if (card == null)
        {
            try
            {
                // dynamic loading of the cards for this model id
                List cards = SystemAbstractModelManager.getInstance().retrieveCards(aModel.getId());

                for (int i = 0; i < cards.size(); i++)
                {
                    Card c = (Card) cards.get(i);
                    addCardModel(c);
                }
            }
            catch (ParserException e)
            {
                // Parse failures surface as an unchecked exception to the caller of the lookup.
                throw new IllegalArgumentException("Unable to parse card type with model ID " + aModel.getId(), e);
            }
        }
        return (Card) cardware.get(aModel);
    }

    /**
     * Find the card schema that matches with the specified model id and version. If no exact match is found, then the
     * schema for the nearest previous version is searched.
     *
     * @param aModel The <code>incomind data</code> card model.
     * @return The matching card schema.
     */
    private Card findBestModelMatch(DeviceModel aModel)
    {
        // Steps back one version at a time until a card is found or the version equals the
        // UNDEFINED version. The UNDEFINED version is tried once before giving up with null. Each
        // miss repeats the catalog load for the model id.
        Card result = findCardModel(aModel);
        DeviceModel previous = aModel;
        while (result == null)
        {
            previous = previous.getPreviousModelVersion();
            result = findCardModel(previous);
            if (DeviceModel.UNDEFINED.getVersion().equals(previous.getVersion()))
            {
                break;
            }
        }
        return result;
    }

    /**
     * <p>
     * Adds an entity property mapper.
     * </p>
     *
     * @param aPropertyMapper The delegate entity property mapper.
     * @throws DataMapperException The propery mapper cannot be accepted.
     * @see AbstractDataMapper#addEntityPropertyMapper(EntityPropertyMapper)
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // The four card identification properties are not handed to the base class. Their mask,
        // index and type are cached once so mapIndex and mapModel can decode them straight from
        // the raw buffer.
        String propName = aPropertyMapper.getModelProperty().getId();
        if (propName.equals("cardIndex"))
        {
            this.cardIndexMapper = aPropertyMapper;
            cardIndexMask = this.cardIndexMapper.getMask();
            cardIndexIndex = this.cardIndexMapper.getIndex();
            cardIndexClassType = cardIndexMapper.getModelProperty().getPrimitiveType().getClassType();
        }
        else if (propName.equals("cardId"))
        {
            this.cardIdMapper = aPropertyMapper;
            this.cardIdMask = this.cardIdMapper.getMask();
            this.cardIdIndex = this.cardIdMapper.getIndex();
            this.cardIdClassType = this.cardIdMapper.getModelProperty().getPrimitiveType().getClassType();
        }
        else if (propName.equals("majorVersion"))
        {
            this.majorVersionMapper = aPropertyMapper;
            majorVersionMask = this.majorVersionMapper.getMask();
            majorVersionIndex = this.majorVersionMapper.getIndex();
            majorVersionClassType = this.majorVersionMapper.getModelProperty().getPrimitiveType().getClassType();
        }
        else if (propName.equals("minorVersion"))
        {
            this.minorVersionMapper = aPropertyMapper;
            minorVersionMask = this.minorVersionMapper.getMask();
            minorVersionIndex = this.minorVersionMapper.getIndex();
            minorVersionClassType = this.minorVersionMapper.getModelProperty().getPrimitiveType().getClassType();
        }
        else
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

    /**
     * <p>
     * Adds a status mapper.
     * </p>
     *
     * @param aMapper The data mapper.
     * @throws DataMapperException The data mapper cannot be added.
     * @see AbstractDataMapper#addStatusMapper(StatusMapper)
     */
    public void addStatusMapper(StatusMapper aMapper) throws DataMapperException
    {
        // cardPresent is kept for the presence check in map() instead of being registered with the
        // base class.
        if (aMapper.getModelProperty().getId().equals("cardPresent"))
        {
            this.cardPresentMapper = aMapper;
        }
        else
        {
            super.addStatusMapper(aMapper);
        }
    }

    /**
     * <p>
     * Returns the slot data for which this mapper is mapping data.
     * </p>
     *
     * @return The slot data for which this mapper is mapping data.
     */
    public SlotData getSlotData()
    {
        return slotData;
    }

    /**
     * Marks the slot data as valid and maps the incoming raw data.
     * @param aReadBuffer 
     * @param timestamp 
     * @throws DataException Unable to read the data.
     */
    public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // Validity is set before mapping, so it stays set even if map throws.
        data.setValid(true);
        map(aReadBuffer, timestamp);
    }

    /**
     * <p>
     * Performs the incoming raw data mapping for this slot.
     * </p>
     *
     * @param aReadBuffer The incoming raw data.
     * @param timestamp 
     * @throws DataException Unable to map the data for the model.
     * @see DataMapper#map(ByteBuffer,long)
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // Log levels are sampled once per call and reused by helpers, including those that run
        // later on the handler thread.
        debugLog = log.isDebugEnabled();
        infoLog = log.isInfoEnabled();

        SlotData slotData = (SlotData) data;
        slotData.setTimestamp(timestamp);

        // Identify card presence by card present status
        boolean cardPresence = false;
        if (cardPresentMapper != null)
        {
            cardPresentMapper.read(aReadBuffer, timestamp);

            StatusData cardPresentStatus = (StatusData) cardPresentMapper.getData();
            // Re-enabled whenever found disabled, so presence keeps being evaluated.
            if (!cardPresentStatus.isEnabled())
            {
                cardPresentStatus.enable();
            }

            // Only LEVEL_NORMAL counts as present; any other state is treated as absent.
            if (cardPresentStatus.getStatusState().equals(StatusState.LEVEL_NORMAL))
            {
                cardPresence = true;
            }
            else
            {
                cardPresence = false;
            }
        }
        else
        {
            // Use card presence in the constructed slot definition
            cardPresence = true;
        }

        // If no card is plugged,
        if (currentCardMapper == null)
        {//slot is empty check for new card
            // A plug is requested only when a card is present, the last completed action was an
            // unplug, and no plug is already queued. Repeated map() calls therefore do not queue
            // the same card again while the handler thread is still loading it.
            try
            {
                // check for pending events and for the card presence for plugging.
                //  cardAbsenceCount = 0 would be more efficient but have to flush pending unplug anyway
                if (cardPresence && ((state == UNPLUG) && (next != PLUG)))
                {
                    // mapIndex also stores the resolved index in the slot data; a bad index skips
                    // plugging and leaves the slot empty.
                    int cardIdx = mapIndex(aReadBuffer);
                    DeviceModel cardModel = mapModel(aReadBuffer);
                    // This local shadows the field; plug() copies it into the field for the
                    // handler thread.
                    CardInfo nextCard = new CardInfo(cardIdx, cardModel);

                    if (infoLog)
                    {
                        log.info("map - New card detected in slot: " + this.slotData.getURI() + "  card model: " + cardModel);
                    }
                    // Set before plug() so the first present pass after the plug completes can
                    // mark the slot changed.
                    cardIsPlugging = true;
                    plug(nextCard);
                    badIndex = false;
                }

            }
            catch (IllegalIndexException e)
            {
                // Only the first failure in a run of bad indexes is logged; badIndex is cleared by
                // the next successful plug request.
                if (!badIndex && log.isErrorEnabled())
                {
                    badIndex = true;
                    log.warn("Unable to plug card in slot number " + getSlot().getNumber() + "' because the index is wrong and no recovery was possible");
                }
            }
            // An empty slot keeps no absence history, so counting starts from zero for the next
            // card.
            cardAbsenceCount = 0;
        }
        else
        { // slot is occupied check for unplugged card
            // The limit is resolved lazily from the plugged card's schema, falling back to
            // DEFAULT_MAX_CARD_ABSENCE_COUNT. unplugCard clears it so the next card resolves its
            // own.
            if (maxCardAbsenceCount == null)
            {
                maxCardAbsenceCount = currentCardMapper.getCard().getMaxCardAbsenceCount();
                if (maxCardAbsenceCount == null)
                { // no default check global property; Applying fall back.
                    maxCardAbsenceCount = DEFAULT_MAX_CARD_ABSENCE_COUNT;
                }
                log.info("using maxCardAbsenceCount:  " + maxCardAbsenceCount + " for card in slot: " + getHardSlotId());
            }


            if (cardPresence == false)
            {
                // With the default of 50, the 50th consecutive absent pass reaches the unplug
                // path. The count is then pinned at the limit so it stops growing, and every
                // further absent pass retries the unplug path.
                cardAbsenceCount++;
                if (cardAbsenceCount >= maxCardAbsenceCount)
                {
                    cardAbsenceCount = maxCardAbsenceCount;

                    // In the local frame the presence status decides directly, except for this
                    // executive's own slot, which the absence check never unplugs. In other frames
                    // the remote query decides. A pending query produces no action, and the next
                    // absent pass checks again.
                    if (isInLocalFrame())
                    {
                        if (!isOurSlot())
                        {
                            doUnplug();
                        }
                    }
                    else
                    {
                        switch (getRemoteQueryState())
                        {
                            case inactive:
                                initiateRemoteQuery();
                                break;
                            case present:
                                // An earlier "present" answer is not final; the query is repeated
                                // while local absences continue.
                                initiateRemoteQuery();
                                break;
                            case unknown:
                                log.warn("cannot get remote presence statusfor hardId: " + getHardSlotId());
                                setRemoteQueryState(RemoteQuery.inactive);
                                // The remote state is reset before unplugging so the next card
                                // starts from inactive; unplugCard resets it again.
                                doUnplug();
                                break;
                            case absent:
                                log.info("remote have unpluged card hardId: " + getHardSlotId());
                                setRemoteQueryState(RemoteQuery.inactive);
                                doUnplug();
                                break;
                        }
                    }
                }
                else if (infoLog && cardAbsenceCount == 1)
                {
                    log.info("Detected first absence of card in slot with HW id='" + getHardSlotId() + " for max of: " + maxCardAbsenceCount);
                }
            }
            else if (cardPresence)
            {
                // Any present pass ends the absence run, so a card must be absent on
                // maxCardAbsenceCount consecutive passes to be unplugged.
                if (cardAbsenceCount > 0)
                {
                    log.info("Detected last absence of card in slot with HW id='" + getHardSlotId() + " absences: " + cardAbsenceCount + " for max of: " + maxCardAbsenceCount);
                    cardAbsenceCount = 0;
                }

                // Notify slot changed
                if (cardIsPlugging && ((state == this.PLUG) && (next == this.NOOP)))
                {
                    // The slot is flagged changed once, on the first present pass after the
                    // handler thread has completed the plug (state PLUG, nothing queued).
                    slotData.setChanged();
                    cardIsPlugging = false;
                }
            }
        }
    }

    private boolean isOurSlot()
    {
        return ourSlot;
    }

    /**
     * Pins the count at the limit and queues an unplug only when a card is plugged and no unplug
     * is already queued, so repeated absent passes do not queue it twice.
     */
    private void doUnplug()
    {
        // Captured for the log before the count is overwritten.
        int absences = cardAbsenceCount;
        cardAbsenceCount = maxCardAbsenceCount;
        if (state == PLUG && next != UNPLUG)
        {
            if (infoLog)
            {
                log.info("Unplugging card in slot with HW id='" + getHardSlotId() + "' after reaching the max count for absence: " +
                    maxCardAbsenceCount +
                    " count: " + absences);
            }
            unplug();
        }
    }

    /**
     * At most one query thread: none is started while the state is pending or a query thread
     * reference is held.
     */
    private void initiateRemoteQuery()
    {
        switch (remoteQueryState)
        {
            case pending:
                return;
            default: // on everything else
                if (remoteQueryThread != null)
                {
                    return;
                }
                remoteQueryThread = new Thread(new RemoteQueryThread(this, remoteKxoSlots));
                remoteQueryThread.start();
                return;
        }
    }

    /**
     * Extracts the card index.
     * @param aReadBuffer 
     * @return 
     * @throws IllegalIndexException 
     */
    private int mapIndex(ByteBuffer aReadBuffer) throws IllegalIndexException
    {
        // The index is resolved in three steps. The raw value comes first. If it is at or past the
        // buffer capacity, the slot plan's card offset replaces it; an IllegalIndexException is
        // thrown instead when there is no offset or the offset is also past capacity. Last, a card
        // offset, when set, always wins over the raw value. Example: raw 300 in a 256-byte buffer
        // with offset 40 gives 40, and raw 12 with offset 40 also gives 40, with a warning.
        if (cardIndexMapper != null)
        {
            int value = cardIndexMask.toInt(cardIndexIndex, aReadBuffer, cardIndexClassType);

            if (value >= aReadBuffer.capacity())
            {
                if (cardModelIndex == null)
                {
                    throw new IllegalIndexException("Slot with " + this.getURI() + " got a card index value '" +
                        value + "' that exceed buffer capacity '" +
                        aReadBuffer.capacity() + "'");
                }
                else if (cardModelIndex >= aReadBuffer.capacity())
                {
                    throw new IllegalIndexException("Slot with " + this.getURI() + " got a card index model failover value '" +
                        value + "' that exceed buffer capacity '" +
                        aReadBuffer.capacity() + "'");
                }

                if (log.isWarnEnabled())
                {
                    log.warn("Slot with " + this.getURI() + " read a card index '" + value +
                        "' that is greater then buffer capacity '" +
                        aReadBuffer.capacity() + "'; using the model failover value '" + cardModelIndex);
                }
                value = cardModelIndex.intValue();
            }

            if (cardModelIndex != null)
            {
                // resetting to override wrong len value
                if (value != cardModelIndex)
                {
                    if (log.isWarnEnabled())
                    {
                        log.warn("Slot with " + this.getURI() + " got a card index '" + value +
                            "' different than the one supplied in the model (" + cardModelIndex + ")" +
                            "; using the model value");
                    }
                    value = cardModelIndex.intValue();
                }
            }

            slotData.setCardIndex(value);

            return value;
        }

        // Without a cardIndex property no card can be plugged; callers catch this and log once.
        throw new IllegalIndexException("mapIndex - The mandatory 'cardIndex' property is missing");
    }

    /**
     * Maps a device model from an incoming buffer without dependency on card mappers.
     *
     * @param aReadBuffer Buffer containing the device identification data.
     * @return Extracted device model data.
     */
    private DeviceModel mapModel(ByteBuffer aReadBuffer)
    {
        // Returns UNDEFINED when the card id is unknown to the slot plan and the plan lists more
        // than one card type. With a single card type, that type is used as a failover model built
        // from the raw major and minor. failoverModel holds the first such model until a known id
        // resets it to UNDEFINED, so the failover warning is logged once per run of unknown ids.
        DeviceModel result = DeviceModel.UNDEFINED;

        int numId = -1;
        int major = 0;
        int minor = 0;
        CardType cardType = null;

        if (cardIdMapper != null)
        {
            numId = cardIdMask.toInt(cardIdIndex, aReadBuffer, cardIdClassType);
            // A null card type means the raw id is unknown to this slot plan.
            cardType = slot.getCardType(numId);

            if (debugLog)
            {
                log.debug("DeviceModel card type: " + cardType);
            }

            if (majorVersionMapper != null)
            {
                major = majorVersionMask.toShort(majorVersionIndex, aReadBuffer, majorVersionClassType);

                if (debugLog)
                {
                    log.debug("DeviceModel major: " + major);
                }

                if (minorVersionMapper != null)
                {
                    minor = minorVersionMask.toShort(minorVersionIndex, aReadBuffer, minorVersionClassType);

                    if (debugLog)
                    {
                        log.debug("DeviceModel minor: " + minor);
                    }
                }
                else
                {
                    if (debugLog)
                    {
                        log.debug("DeviceModel minor undefined ");
                    }
                }

                // Without a minorVersion property, the major value alone builds the version
                // (packed format). With one, major and minor are passed separately.
                if (cardType != null)
                {
                    if (minorVersionMapper == null)
                    {
                        // No minor version: new FW format
                        Version packedVersion = Version.newVersion(major);
                        result = DeviceModel.newModel(cardType.getId(), packedVersion);

                        if (debugLog)
                        {
                            log.debug("DeviceModel found (no minor): " + result);
                        }
                    }
                    else
                    {
                        // Old FW format
                        result = DeviceModel.newModel(cardType.getId(), (short) major, (short) minor);

                        if (debugLog)
                        {
                            log.debug("DeviceModel found (with minor): " + result);
                        }
                    }

                    // We successfully recognised the card
                    failoverModel = DeviceModel.UNDEFINED;
                }
                else
                {
                    List cardTypes = slot.getCardTypes();
                    if (cardTypes.size() > 1)
                    {
                        if (log.isErrorEnabled())
                        {
                            log.error("Unable to use a card failover scenario for default card type for slot id '" + slot.getId() + "'; there are more then one possibility");
                        }
                        result = DeviceModel.UNDEFINED;
                    }
                    else
                    {
                        CardType failover = (CardType) cardTypes.get(0);
                        // The failover model always passes major and minor separately, even
                        // without a minorVersion property, in which case minor stays 0. This
                        // differs from the packed format used for a recognised card.
                        result = DeviceModel.newModel(failover.getId(), (short) major, (short) minor);
                        if (failoverModel.equals(DeviceModel.UNDEFINED))
                        {
                            failoverModel = result;

                            if (log.isWarnEnabled() && !currentModel.equals(result))
                            {
                                log.warn("The card id found in raw data (" + numId + ") is unknown for slot id '" + slot.getNumber() + "'; trying with failover type id '" + failover + "'");
                            }
                        }
                    }
                }
            }
            else
            {
                throw new IllegalStateException("mapModel - The mandatory 'majorVersion' property is missing");
            }
        }
        else
        {
            throw new IllegalStateException("mapModel - The mandatory 'cardId' property is missing");
        }

        return result;
    }

    // SHOULD NOT BE CALLED
    /**
     * Checks if the card model has been changed.
     * @param aReadBuffer Input buffer.
     * @throws IllegalIndexException The card index read is greater then the buffer size.
     */
    private void checkModelUpdate(ByteBuffer aReadBuffer) throws IllegalIndexException
    {
        DeviceModel model = mapModel(aReadBuffer);

        if (!currentModel.equals(model))
        {
            if (infoLog)
            {
                log.info("plugCard - A new card model was detected in slot '" + data.getURI() + "': " + model);
            }

            int cardIndex = mapIndex(aReadBuffer);
            CardMapper cardMapper = loadCardMapper(model, cardIndex, getSlotId(), getHardSlotId());
            if (cardMapper != null)
            {
                //  new model available
                currentModel = model;

                previousModel = currentModel;
                if (currentCardMapper != cardMapper)
                {
                    // unplug old card
                    currentCardMapper.unplug();
                }

                //TODO: replace the object plugged with the returned object

                currentCardMapper = cardMapper;
                currentCardMapper.plug(this.getSlotId(), this.getHardSlotId());
                //TODO: signal data update (model & children)
            }
            else if (log.isWarnEnabled())
            {
                log.warn("checkModelUpdate - Unable to find a card with model: " + model.toString());
            }

            if (cardChangeBuffer != null)
            {
                cardChangeBuffer.add(getURI());
            }
        }
    }

    /**
     * Idempotent: the handler thread is created once and reused until stop().
     */
    void start()
    {
        if (THREADED_CARD_PLUG_ACTION)
        {
            if (eventHandler == null)
            {
                eventHandler = new Thread(this, "PlugEventHandler_" + getHardSlotId());
                next = NOOP;
                eventHandler.start();
            }
        }
    }

    /**
     * Interrupting wakes a waiting handler, and clearing the field makes its loop exit at the next
     * check.
     */
    void stop()
    {
        if (THREADED_CARD_PLUG_ACTION)
        {
            next = NOOP;
            eventHandler.interrupt();
            eventHandler = null;
        }
    }

    /** All handling of Plugging and un plugging occurs here; This is due to Card mappers being slower then executive. */
    public void run()
    {
        // The frame layout is resolved once on the handler thread, before it serves any plug or
        // unplug request.
        Thread myThread = Thread.currentThread();

        // determine all the kx0 slots in the current frame.
        FrameData frame = (FrameData) slotData.getParent();

        ClusterData cluster = (ClusterData) frame.getParent();
        Frame[] frameArray = cluster.getFrameArray();

        CardType kxoCardType = new CardType();
        kxoCardType.setId("1");

        assert frameArray.length > 0;

        // A cluster with a single frame is always local.
        if (frameArray.length == 1)
        {
            setInLocalFrame(true);
        }
        else
        {
            // A frame holding a slot at ourSlotNumber decides locality by comparing its id with
            // this slot's frame. Every other frame adds its slots that support the card type built
            // above to remoteKxoSlots.
            for (Frame aframe : frameArray)
            {
                //new method to determine if the slot is local to this frame
                // by act of elimination, this frame has as many slots as this frame does..
                // and we therefore do not need to check for presence!
                if (aframe.getSlot(ourSlotNumber) != null)
                {
                    if (aframe.getId().equals(frame.getId()))
                    {
                        setInLocalFrame(true);
                    }
                    else
                    {
                        setInLocalFrame(false);
                    }
                }
                else
                {
                    com.briberia.monako.data.Slot[] slots = aframe.getSlotArray();
                    for (com.briberia.monako.data.Slot slot : slots)
                    {
                        if (slot.getSupportedCardDeviceModels().contains(kxoCardType))
                        {
                            remoteKxoSlots.add(slot);
                        }
                    }
                }
            }
        }
        assert isInLocalFrame() != null;

        // Loops only while eventHandler still refers to this thread; stop() nulls the field to end
        // the loop.
        while (eventHandler == myThread)
        {
            synchronized (eventHandler)
            {
                try
                {
                    if (next == NOOP)
                    {
                        // Waits only when nothing is queued, so a request posted before the wait
                        // is not missed. A notify, an interrupt or a spurious wakeup all fall
                        // through to the check on next.
                        eventHandler.wait();
                    }
                }
                catch (InterruptedException e)
                {
                }

                if (next == PLUG)
                {
                    try
                    {
                        plugCard(nextCard);
                        badIndex = false;
                    }
                    catch (IllegalIndexException e)
                    {
                        if (!badIndex && log.isErrorEnabled())
                        {
                            badIndex = true;
                            log.warn("Unable to plug card in slot number " + getSlot().getNumber() + "' because the index is wrong and no recovery was possible");
                        }
                    }
                    catch (RuntimeException e)
                    {
                        log.error("Unable to plug card in slot with HW id=" + getHardSlotId() + ": " + e.getMessage());
                    }
                    // Cleared after the attempt returns or fails on a bad index or an unusable card.
                    nextCard = null;
                }
                else if (next == UNPLUG)
                {
                    unplugCard();
                }
                // The request is consumed here; plugCard and unplugCard also reset next.
                next = NOOP;
            }
        }
    }

    /** Mark the slot as to be plugged in a diferent thread; returns as soon as possible */
    void plug(CardInfo card)
    {
        // Starts the handler thread on first use. The request is dropped unless the last completed
        // action was an unplug, so a plug while a card is loaded has no effect.
        if (THREADED_CARD_PLUG_ACTION)
        {
            start();
        }

        synchronized (eventHandler)
        {
            if (state == UNPLUG)
            {
                next = PLUG;
                nextCard = card;
                eventHandler.notifyAll();
                return;
            }
        }
    }

    /** Mark this slot to be unplugged the synchronous call; */
    void unplug()
    {
        // WARNING: unplug if synch but plug may be threaded is wrong!!!
        if (!THREADED_CARD_PLUG_ACTION)
        {
            unplugCard();
        }
        else
        {
            synchronized (eventHandler)
            {
                // Queued only when a card is plugged. notifyAll wakes the handler, which waits on
                // the same monitor.
                if (state == PLUG)
                {
                    next = UNPLUG;
                    eventHandler.notifyAll();
                    return;
                }
            }
        }
    }

    /**
     * Steps run in this order: the card mapper is plugged and recorded, the slot data updates are
     * queued on the registry, and the diagnostics are activated. state becomes PLUG only after
     * these, and map() waits for that before flagging the slot changed.
     */
    private void plugCard(CardInfo cardInfo) throws IllegalIndexException
    {

        double startTime = MicroTimer.queryTimer();

        // Loads the card mapper.
        CardMapper cardMapper = loadCardMapper(cardInfo.model, cardInfo.index, getSlotId(), slotData.getHardSlotId());
        if (cardMapper != null)
        { // card found ?
            cardMapper.plug(getSlotId(), slotData.getHardSlotId());

            currentCardMapper = cardMapper;
            previousModel = currentModel;
            currentModel = cardInfo.model;

            final CardData cardData = cardMapper.getCardData();

            mapperRegistry.addDataModificationTask(new Runnable()
            {
                public void run()
                {
                    // The task reads currentModel when it runs, not when it is queued. A plug or
                    // unplug that happens before it runs changes what gets written.
                    slotData.setDeviceModel(currentModel);
                    slotData.setCardData(cardData);
                }
            });

            if (debugLog)
            {
                int count = getMapperRegistry().getTotalMappersCount();
                log.debug("plugCard - Total mappers count is now: " + count);
            }
            // activate
            if (cardData.countDiagnosticData() > 0)
            {
                Status diagnostics[] = cardData.getDiagnosticArray();
                for (int i = 0; i < diagnostics.length; i++)
                {
                    // Every diagnostic status of the card needs a mapper in the registry; each is
                    // activated with this slot mapper passed in.
                    mapperRegistry.get(diagnostics[i].getURI()).activate(this);
                }
            }

            if (debugLog)
            {
                double pTime = MicroTimer.queryTimer() - startTime;
                log.debug("Card plugged in " + pTime + "ms from slot with HW id=" + slotData.getHardSlotId());
            }

            // With the new Classic card implementation "classic fw 2.x" there is no way to detect the plugged card 
            // version; this card would have been previously installed at configuration time on the Executive
            if (!currentModel.equals(previousModel))
            {
                // When the model differs from the previous one, the model is queued again and
                // previousModel is synced. hasModelChanged() therefore reports false after any
                // completed plug.
                mapperRegistry.addDataModificationTask(new Runnable()
                {
                    public void run()
                    {
                        slotData.setDeviceModel(currentModel);
                    }
                });

                previousModel = currentModel;
            }

            state = PLUG;

            next = NOOP;
            
            if (cardChangeBuffer != null)
            {
                cardChangeBuffer.add(getURI());
            }

            return;
        }

        String msg = "Unable to plug card model: " + cardInfo.model + ". Missing from slot mapper cardware; the card loader was unable to find the card model in current configuration";
        if (log.isWarnEnabled())
        {
            log.warn(msg);
        }

        throw new IllegalStateException(msg);
    }

    /**
     * Reflects the last completed action of the handler thread, not a queued request.
     */
    public boolean isPlugged()
    {
        if (log.isDebugEnabled())
        {
            log.debug("is plugged called for hardSlotId " + getHardSlotId() + " returning " + (state == PLUG));
        }

        if (state == PLUG)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /** Performs the unplug on this calling thread */
    private void unplugCard()
    {
        double startTime = MicroTimer.queryTimer();

        if (currentCardMapper != null)
        {
            // Diagnostics are deactivated before the card mapper is unplugged, the reverse of
            // plugCard.
            CardData cardData = currentCardMapper.getCardData();
            // deactivate
            if (cardData.countDiagnosticData() > 0)
            {
                Status diagnostics[] = cardData.getDiagnosticArray();
                for (int i = 0; i < diagnostics.length; i++)
                {
                    mapperRegistry.get(diagnostics[i].getURI()).deactivate(this);
                }
            }

            currentCardMapper.unplug();
            currentCardMapper = null;
            maxCardAbsenceCount = null;
        }

        // previousModel keeps the unplugged model, so loadCardMapper can drop that card's mapper
        // if a different card is plugged next.
        previousModel = currentModel;
        currentModel = DeviceModel.UNDEFINED;

        // Revert to an empty model
        mapperRegistry.addDataModificationTask(new Runnable()
        {
            public void run()
            {
                // Runs later as a registry task and reads currentModel at that time.
                slotData.setDeviceModel(currentModel);
                slotData.setCardData(null);
            }
        });

        if (infoLog)
        {
            double pTime = MicroTimer.queryTimer() - startTime;
            log.info("Card unplugged in " + pTime + "ms from slot with HW id=" + slotData.getHardSlotId());
        }
        
        // Set last: until state is UNPLUG, map() requests no new plug, even though
        // currentCardMapper is already null.
        state = UNPLUG;
        
        next = NOOP;
        
        setRemoteQueryState(RemoteQuery.inactive);
    }

    /**
     * Tries to find a matching cadr mapper for the current card.
     * @param theFwModel Current model reported by the TS.
     * @param theCardIndex Card index.
     * @return The card mapper if found; <code>null</code> otherwise.
     * @param theSlotId 
     * @param theHardSlotId 
     */
    private CardMapper loadCardMapper(DeviceModel theFwModel, int theCardIndex, String theSlotId, Integer theHardSlotId)
    {
        // Resolves the firmware-reported model to the closest catalog card and returns null when
        // none matches. An existing registry mapper for that catalog model's OID is reused;
        // otherwise a new one is created, after first removing the previous card's mapper when a
        // different card was plugged before.
        DeviceModel catalogModel = theFwModel;
        CardMapper mapper = null;

        // An undefined model (a card id unknown to the slot plan) matches no catalog card.
        Card card = DeviceModel.UNDEFINED.equals(catalogModel) ? null : findBestModelMatch(catalogModel);

        if (card == null)
        {
            if (log.isErrorEnabled())
            {
                log.error("loadCardMapper - Could not find a card for model: " + theFwModel + " for slot " + theHardSlotId.intValue());
            }
        }
        else
        {
            // The OID is built from the catalog model, so firmware versions that resolve to the
            // same catalog card share one mapper.
            catalogModel = card.getDeviceModel();
            String cardOID = CardMapper.encodeOID(getOID(), catalogModel);

            mapper = mapperRegistry.getCardMapper(cardOID);
            if (mapper == null)
            {
                try
                {
                    // compare the previous card "id" as well as version
                    if (!(DeviceModel.UNDEFINED.equals(previousModel)) && (!catalogModel.equals(previousModel)))
                    {
                        log.info("Detected card model " + catalogModel + " and previous one are different (" + previousModel + ")" + " - swapping card mappers.  ");
                        Card prevCard = findBestModelMatch(previousModel);
                        String prevOID = CardMapper.encodeOID(getOID(), prevCard.getDeviceModel());
                        mapperRegistry.remove(prevOID);
                    }

                    String parentOID = getOID();
                    URINode parentURI = getURI();
                    mapper = mapperFactory.newCardMapper(parentOID, parentURI, theCardIndex, card, theSlotId, theHardSlotId);

                    // set card data device model attributes.
                    CardData cardData = mapper.getCardData();
                    // Both models are recorded; they differ when findBestModelMatch fell back to
                    // an older version.
                    cardData.setDeviceModel(catalogModel);
                    cardData.setFwDeviceModel(theFwModel);
                }
                catch (DataFactoryException e)
                {
                    // Factory failures become unchecked and propagate out of plugCard.
                    throw new IllegalStateException("loadCardMapper - Problem creating a card mapper: " + e.getMessage());
                }
            }
        }

        return mapper;
    }

    /**
     * <p>
     * Sets the property to detect on error state.
     * </p>
     *
     * @param aOnErrorState The state to detect on error.
     * @see DataMapper#setOnError(StatusState)
     */
    public void setOnError(StatusState aOnErrorState)
    {
    }

    /**
     * <p>
     * Returns the slot plan.
     * </p>
     *
     * @return The slot plan.
     */
    public Slot getSlot()
    {
        return slot;
    }

    /**
     * Default is always active.
     * @return active status
     */
    public boolean activate()
    {
        // Slot mappers never change activity: activate() always reports true and deactivate()
        // always false.
        return isActive();
    }

    /**
     * Default is always deactive.
     * @return active status
     */
    public boolean deactivate()
    {
        return !isActive();
    }

    /**
     * Slot is always active.
     * @return Slot is always active.
     */
    public boolean isActive()
    {
        return true;
    }

    /**
     * <p>
     * Returns the string description for this mapper and any delegate sub mapper.
     * </p>
     *
     * @return The string description for this mapper and any delegate sub mapper.
     */
    public String toString()
    {
        return toString("    ");
    }

    /**
     * Prints the data into a new string.
     * @param indent The indentatin representation.
     * @return The description as a string.
     */
    public String toString(String indent)
    {
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String tab = "    ";

        String level1 = indent + tab;

        result.append(indent);
        result.append(SlotMapper.class.getName());
        result.append(" {");
        result.append(newLine);

        result.append(super.toString(level1));
        result.append(this.slot.toString(level1));

        if (cardPresentMapper != null)
        {
            result.append(cardPresentMapper.toString(level1));
        }

        result.append(newLine);
        result.append("model=");
        result.append(currentModel);

        result.append(newLine);
        result.append(" } // ");
        result.append(SlotMapper.class.getName());
        result.append(newLine);

        return result.toString();
    }

    /**
     * Returns the Slot's current mapper.
     * @return The Slot's current mapper.
     */
    public CardMapper getCardMapper()
    {
        return currentCardMapper;
    }

    /**
     * Checks if the card model for the slot changed during last update.
     * @return <code>true</code> if the previous model is different then the current; <code>false</code> otherwise.
     */
    public boolean hasModelChanged()
    {
        // True between an unplug and the next completed plug, since plugCard resyncs
        // previousModel.
        if (previousModel.equals(currentModel))
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the slot's card change buffer.
     * @return the card change buffer.
     */
    public final Buffer getCardChangeBuffer()
    {
        return cardChangeBuffer;
    }

    /**
     * Sets the slot's card change buffer.
     * @param cardChangeBuffer the card change buffer.
     */
    public final void setCardChangeBuffer(Buffer cardChangeBuffer)
    {
        // When set, the slot's URI is added after each completed plug.
        this.cardChangeBuffer = cardChangeBuffer;
    }

    /**
     * Returns the slot's card presentStatus mapper.
     * @return <code>StatusMapper</code> for the card presentence status or <code>null</code> if not configured.
     */
    public StatusMapper getCardPresentMapper()
    {
        return cardPresentMapper;
    }

    public String getBeanName()
    {
        return beanName;
    }

    public RemoteQuery getRemoteQueryState()
    {
        return remoteQueryState;
    }

    public void setRemoteQueryState(RemoteQuery remoteQueryState)
    {
        this.remoteQueryState = remoteQueryState;
    }

    public Boolean isInLocalFrame()
    {
        return inLocalFrame;
    }

    public void setInLocalFrame(Boolean inLocalFrame)
    {
        this.inLocalFrame = inLocalFrame;
    }

    public Thread getRemoteQueryThread()
    {
        return remoteQueryThread;
    }

    public void setRemoteQueryThread(Thread remoteQueryThread)
    {
        this.remoteQueryThread = remoteQueryThread;
    }
}
