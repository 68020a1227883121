/*
 * Builds a map from slot hard id to card layout by walking every frame table and slot block of the
 * equipment physical configuration for the given catalog id and system URI. A layout is made only
 * for slots whose card types include one with KXILayout.CATALOG_ID. Slots with no types are
 * logged, and slots whose types do not match are skipped without a message.
 */
package com.briberia.monako.benchmark.konnection.analyser;

import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class CardLayouts {

	private final static Log log = LogFactory.getLog(CardLayouts.class);

	/**
	 * A private constructor on an abstract class keeps it a holder of static methods only.
	 */
	private CardLayouts() {
		// not instantiable
	}

	public static Map build(String theCatalogID, String systemURI) {
	
		Map result = new HashMap();
		
		EquipmentPhysicalConfiguration config = new EquipmentPhysicalConfiguration(theCatalogID, systemURI);
		ClusterTable cluster = config.getClusterTable();
		FrameTable[] frames = cluster.getFrameTables();
	    Slot slot;
	    Integer cardIdx;
		SlotBlock[] slotBlocks;
		
		for (int i=0; i < frames.length; i ++) {
		    slotBlocks = frames[i].getSlotArray();
			for (int j=0; j < slotBlocks.length; j ++) {
			    slot = slotBlocks[j].getSlot();
			    List types = slot.getCardTypes();
			    if (types.size() > 0) {
				    // The card offset is the base of the card's area; the frame counter sits
				    // FRAME_COUNT_OFFSET bytes after it, e.g. offset 1000 gives 1004.
				    cardIdx = slot.getCardOffset();

				    
				    // cardPresent
				    Iterator iter = types.iterator();
				    CardType element;
				    while (iter.hasNext()) {
				    	element = (CardType)iter.next();
				    	if (element.getId().equals(KXILayout.CATALOG_ID)) {
				    		// The presence index comes from the descriptor of the slot block's
				    		// "cardPresent" property.
				    		BlockProperty present = slotBlocks[j].getProperty("cardPresent");
				    		
				    		int frameCountIdx = cardIdx.intValue()+KXILayout.FRAME_COUNT_OFFSET;
				    		CardLayout layout = new KXILayout(slot.getNumber(), slot.getHardId().toString(), present.getDescriptor().getIndex(), cardIdx.intValue(), frameCountIdx);
					    	// A second slot with the same hard id replaces the earlier entry, and
					    	// the break keeps it to one layout per slot.
					    	result.put(slot.getHardId(), layout);					    	
					    	break;
				    	}
				    }

				    
			    } else {
			    	log.warn("Unable to create a card analyser for slot HW id "+slot.getHardId()+"; no carware types found");
			    }
			    
			}
		}
	
		return result;
	}


	
}
