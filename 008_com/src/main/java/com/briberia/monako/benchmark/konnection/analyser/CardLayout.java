package com.briberia.monako.benchmark.konnection.analyser;

/**
 * Captures an "abstract" definition of a card layout.
 * I.e. it abstracts over a physical definition and provides a logical view of it;
 * typically, it has a list of sections, where each section represents an independent view
 * over a memory area in the buffer, with a given name. 
 */
public class CardLayout {
	private final String catalogId;
	private final int slotNumber;
	private final String hardId;
	private final int startIdx;
	private final int size;
	private final int cardPresenceIdx;
	private final int cardPresenceMask;	
	private final int frameCountIdx;
	private final int frameCountMask;
	private final int frameCountIncrement;
	
	/**
	 * The constructor leaves this null. A subclass or setSections must fill it before the layout
	 * reaches KonnectionBenchmarkListener, which reads the field directly.
	 */
	protected CardSection[] sections;
	    
	public CardLayout(String theCatalogId, int theSlotNumber, String theSlotHardId, int startIdx, int size, int cardPresenceIdx, int cardPresenceMask, int theFrameCountIdx, int theFrameCountMask, int theFrameCountIncr) {
		this.slotNumber = theSlotNumber;
		this.catalogId = theCatalogId;
		this.hardId = theSlotHardId;
		// As built by KXILayout, this is the card's absolute byte offset in the buffer. The
		// presence and frame-count indexes are absolute too, not relative to it.
		this.startIdx = startIdx;
		this.size = size;
		this.cardPresenceMask = cardPresenceMask;
		this.cardPresenceIdx = cardPresenceIdx;
		this.frameCountIdx = theFrameCountIdx;
		this.frameCountMask = theFrameCountMask;
		this.frameCountIncrement = theFrameCountIncr;
	}
	
	public String getCatalogId() {
		return catalogId;
	}
	
	public CardSection[] getSections() {
		return sections;
	}

	public int getSize() {
		return size;
	}
	
	public int getStartIdx() {
		return startIdx;
	}
	
	/**
	 * Stores the array reference as given, with no copy.
	 */
	public void setSections(CardSection[] sections) {
		this.sections = sections;
	}
	
	public String toString() {
		return "catalogId="+this.catalogId+" slotNumber="+this.slotNumber+" hardId="+this.hardId+" idx="+this.startIdx+" size="+this.size;
	}

	/**
	 * @return the cardPresenceIdx
	 */
	public int getCardPresenceIdx() {
		return this.cardPresenceIdx;
	}

	/**
	 * @return the cardPresenceMask
	 */
	public int getCardPresenceMask() {
		return this.cardPresenceMask;
	}

	/**
	 * @return the slotNumber
	 */
	public int getSlotNumber() {
		return this.slotNumber;
	}

	/**
	 * @return the hardId
	 */
	public String getHardId() {
		return this.hardId;
	}

	/**
	 * @return the frameCountIdx
	 */
	public final int getFrameCountIdx() {
		return frameCountIdx;
	}

	/**
	 * @return the frameCountMask
	 */
	public final int getFrameCountMask() {
		return frameCountMask;
	}

	/**
	 * @return the frameCountIncrement
	 */
	public final int getFrameCountIncrement() {
		return frameCountIncrement;
	}

	
}
