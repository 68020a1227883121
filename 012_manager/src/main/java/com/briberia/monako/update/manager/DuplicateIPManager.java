/*
 * Scans every slot of every frame through the DAQ bridge for an output card, one whose id is "1",
 * that reports a duplicate IP. For each such card it reads the cardID status live, retrying once
 * on null. Only when that live value is also "1" does it check the card's duplicateIP status. The
 * first card whose state value is 30 ends the scan with DuplicateIpException. If the DAQ factory
 * or equipment data cannot be obtained, the error is logged and the method returns normally, as
 * when no duplicate is found.
 */
package com.briberia.monako.update.manager;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.TextStatus;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Checks the frames for output cards that report a duplicate IP address.
 *
 */
public class DuplicateIPManager {

	 private static final Log log =
	        LogFactory.getLog(DuplicateIPManager.class);
	 
	 private static final String DUPLICATE_IP_ID = "duplicateIP";
	 private static final String CARD_ID_ID = "cardID";
	 /**
	  * Compared both with the cached card id and with the live cardID text.
	  */
	 private static final String OUTPUT_CARD_ID= "1"; 

	 public static void checkDuplicateIpInFrame() throws DuplicateIpException {
		 
		 try{
		 
			 DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
	
			 //get Frames
			 Frame[] frames = daq.getEquipmentData().getCluster().getFrameArray();
			 
			 //check in all frames for presence of a duplicate ip in one of the output card
			 for (Frame frame : frames){			 
				Slot[] slots = frame.getSlotArray();
				for (Slot outputSlot : slots){
					Card outputCard = outputSlot.getCard();
	
					//check only for output cards
					if (outputCard != null && outputCard.getId().equals(OUTPUT_CARD_ID)){
						
						//Check card id before performing operation on "duplicateIP" status
						
						//get updated card id
						TextStatus cardId = (TextStatus)outputCard.getStatus(CARD_ID_ID);
						URINode cardIdUri = cardId.getURI();						
						// Reads the value through the DAQ by URI instead of trusting the cached
						// status object.
						TextStatus cardIdRealData = (TextStatus) daq.getData(cardIdUri);
						
						//retry once if the first read returned nothing
						if (cardIdRealData == null) {
							cardIdRealData = (TextStatus) daq.getData(cardIdUri); //2nd try
						}
						if (cardIdRealData == null) {
							// A card that gives no live cardID after two reads is skipped, not
							// reported.
							continue;
						}
							
						log.debug("Card present in [slot " + outputSlot.getHardSlotId() +"] has CardId = " + cardIdRealData.getText());
						
						// If the slot now reports a different card id, its cached duplicateIP
						// status is ignored.
						if (cardIdRealData.getText() != null && cardIdRealData.getText().equals(OUTPUT_CARD_ID)){
							
							//get DuplicateIP status					
							Status duplicateIpState = outputCard.getStatus(DUPLICATE_IP_ID);
							
							if (duplicateIpState != null) {
								log.debug("Output card present in [slot " + outputSlot.getHardSlotId() + "] - DuplicateIpState status value="+duplicateIpState.getStatusState().getValue());
							}						
										
							// Only a state value of exactly 30 counts; throwing here stops the
							// scan of all remaining slots and frames.
							if (duplicateIpState != null && duplicateIpState.getStatusState().getValue() == 30){
								log.warn("The output card in [slot " + outputSlot.getHardSlotId() +"] has a duplicate ip.");					
								throw new DuplicateIpException();
							}						
						}
					}
				}
			 }
		 }catch (DAQFactoryException e){
			 log.error("Cannot check duplicate ip presence since DAQ cannot be retrieved.");			
		 }
		 catch (DAQException e){
			 log.error("Cannot check duplicate ip presence since DAQ Equipment cannot be retrieved.");			
		 }
	}

	 /**
	  * Checked exception; each constructor passes its arguments straight to Exception, and the
	  * scan above uses the no-argument form.
	  */
	 public static class DuplicateIpException extends Exception{
		 
		 public DuplicateIpException(){
			 super();
		 }
		 
		 public DuplicateIpException(String message, Throwable cause) {
		        super(message, cause);
		 }
	
		 public DuplicateIpException(String message) {
		        super(message);
		 }
	
		 public DuplicateIpException(Throwable cause) {
		        super(cause);
		 }	
	}
}
