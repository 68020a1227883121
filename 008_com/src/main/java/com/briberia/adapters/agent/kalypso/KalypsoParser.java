package com.briberia.adapters.agent.kalypso;

import com.briberia.adapters.agent.kalypso.core.ContributionData;
import com.briberia.adapters.agent.kalypso.core.ContributionPacket;
import com.briberia.adapters.agent.kalypso.core.ExternalProcessContribution;
import com.briberia.adapters.agent.kalypso.core.MEContribution;
import com.briberia.adapters.agent.kalypso.core.OutputContribution;
import com.briberia.adapters.agent.kalypso.core.TallyCalculationTread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
  * This class parses serial port data and sends the collected
  * contribution data to the tally calculation thread
 */
public class KalypsoParser  {

	/**
	 * Message code before any header is seen, and messageLengh's result for unknown codes.
	 */
	public static final int INVALID 					= -8;
	public static final int INITIALIZE 					= 0x01;
	public static final int DATA_CONSIST 				= 0x02;
	public static final int ME_CONTRIBUTION 			= 0x08;
	public static final int EXTERNAL_PROG_CONTRIBUTION 	= 0x09;
	public static final int STILL_STORE_CONTRIBUTION 	= 0x0A;
	public static final int OUTPUT_STATUS 				= 0x0B;
	public static final int SOURCE_NAME 				= 0x0C;
	public static final int UPDATE 						= 0x0D;
	public static final int TOTAL_MASSAGE_COUNT 		= 0x10D;
	
	/** 
	 * our logger
	 */
	private static final Log log = LogFactory.getLog(KalypsoParser.class);
	
	
	/** used to detect a time out
	 */
	private Timer mTimeOutTimer = null;
	/**
	 * used by KalypsoAgent
	 */
	protected boolean mTimeOutCheck;
	/**
	 * used by KalypsoAgent
	 */
	protected int baudrate;
	
//   Local Data
	private short mCurentChar = 0;
	private int mLastChar = 0;
	private int mMessageCode = INVALID;
	private short mByteReceived = 0;
	private int mInstance = -1;
	private boolean mTagFound = false;
	boolean mDataConsistant = false;  
        boolean mMessageValid = true;

	/**
	 * Index 0 holds the instance byte of the header; the payload starts at index 1.
	 */
	short mesageBuff[] = new short[1000];
	
	//The Active data
    protected ContributionData mContributionData = null; 
	private boolean mDataChanged = false; 
	private boolean mPassed = false; 
	
	// the tally calculation thread
    protected TallyCalculationTread mTallyCalculationTread;

	public KalypsoParser (TallyCalculationTread aTallyCalculationTread,
        boolean timeOutCheck, int baudrate, ContributionData contributionData) {
	    mContributionData = contributionData;
		mTallyCalculationTread = aTallyCalculationTread;
		mTimeOutCheck = timeOutCheck;
		this.baudrate = baudrate;
	}

	/** This method is called by agent to parse a byte.
  	  * @param iReceivedByte the received byte
	  */
      public synchronized void processData (int iReceivedByte) {
            mCurentChar = (short) iReceivedByte;
            // A header is two consecutive bytes whose high nibbles are both F. The first byte's
            // low nibble is the message code and the second's is the instance: 0xF8 0xF1 gives
            // code 8, instance 1. A matching pair restarts collection even in the middle of a
            // message.
            if ((mCurentChar & mLastChar & 0xF0) == 0xF0) {
                mMessageCode = mLastChar & 0x0F;
                mInstance = (mCurentChar & 0x0F);
                mByteReceived = 0;
                mTagFound = true;
            }
            // Updated after the check, so the check always compares against the previous byte.
            mLastChar = mCurentChar;
            if (mTagFound) {
                // UPDATE instance 1 clears the flags. Instance 2 sends the tallies only when all
                // data is valid. Other instances fall through as a one-byte message that only
                // restarts the timer.
                if (mMessageCode == UPDATE)	{
                	switch (mInstance)
                	{
                		case 1:
                                    log.debug("Received INITIALIZE message");
                                    resetAllFlags();
                                    mDataConsistant = false;
                                    break;
                		case 2:
                			log.debug("Received DATA_CONSIST message");
                                        if (allDataValid()) {
                                            mDataConsistant = true;
                                            processAllTally();
                                        }
                                        else {
                                            log.debug("allDataValid() = false");
                                        }
                                        mMessageValid = true;
                                        mTagFound = false;
                			break;
                	}
                } else if (mMessageCode < SOURCE_NAME) {
                	mDataConsistant = false;
                }
                
                // For an unknown code, messageLengh returns INVALID, which never matches. Bytes
                // are then collected until the header-search warning below wraps the buffer.
                if (mMessageCode != INVALID) {
                    // After 1000 bytes without a complete message, the buffer is overwritten from
                    // the start.
                    if (mByteReceived >= mesageBuff.length) {
                        log.warn("Received " + mesageBuff.length + " bytes without valid header"); 
                        mByteReceived = 0;
                    }
                    mesageBuff[mByteReceived] = mCurentChar;
                    // messageLengh gives the index of the last byte: code 8 completes at index 39,
                    // i.e. 40 bytes including the instance byte.
                    if (mByteReceived == messageLengh(mMessageCode)) {
                        processTally();
                        mTagFound = false;
                    } else {
                        mByteReceived++;
                    }
                }
            }
        }
		
      protected synchronized void resetAllFlags() {
          mTagFound = false;
          mDataConsistant = false;    
          mPassed = false; 
          mDataChanged = false;
      }
      
      protected synchronized void invalidateAllData() {
          mTagFound = false;
          mDataConsistant = false;    
          mPassed = false; 
          mDataChanged = false;
          mContributionData.resetData();
          mTallyCalculationTread.reset();
      }
      
      private void restartTimeOutTimer() {
            if (mTimeOutCheck) {
              //the timeout delay scales inversely with the baud rate
              if (mTimeOutTimer == null) {
                    // Delay in ms = 76800 / baud * 100, rounded: 9600 baud gives 800 ms and 38400
                    // gives 200 ms. The timer is created once, so later baud changes do not affect
                    // it.
                    mTimeOutTimer = new Timer((int) (76800.0/baudrate*100+0.5) ,new ActionListener () {
                        public void actionPerformed (ActionEvent evt) {
                            //no valid message arrived in time: reset everything
                            log.warn(" Timer out well reset all data " + (int) (76800.0/baudrate*100+0.5));
                            // Runs on the Swing event thread. It is synchronized like processData,
                            // so it cannot interleave with parsing.
                            invalidateAllData();
                        }
                    });        
                mTimeOutTimer.setRepeats (false);
            }
            log.debug("Restart timeout timer");
            // Only packets that parsed validly push the deadline back; silence or invalid packets
            // longer than the delay reset all data.
            mTimeOutTimer.restart();
          }
      }
      
      /**
       * @param iMessageCode the message code
       * @return the index of the last byte of the message, or INVALID
       */
    protected int messageLengh(int iMessageCode) {
        switch (iMessageCode) {
            case 8 :
                return MEContribution.KAYENNE_MESSAGE_SIZE - 1;
            case 9 :
                return ExternalProcessContribution.MESSAGE_SIZE - 1;
            case 10 :
                return 8;
            case 11 :
                return OutputContribution.MESSAGE_SIZE - 1;
            case 12 :
                return 19;
            case 13 :
                return 1;
            default :
                return INVALID;
        }
    }

	private void processTally() {
        log.debug("processTally");
        boolean lValid = true;
        if (mMessageCode == ME_CONTRIBUTION) {
            lValid = processMEContributionData();
        } else if (mMessageCode == SOURCE_NAME) {
            lValid = processSourceNameData();
        } else if (mMessageCode == OUTPUT_STATUS) {
            lValid = processOutputstatus();
        } else if (mMessageCode == STILL_STORE_CONTRIBUTION) {
            lValid = processStillStoreContributionData();
        } else if (mMessageCode == EXTERNAL_PROG_CONTRIBUTION) {
            lValid = processExternalontributionData();
        }
        if (log.isDebugEnabled()) {
            log.debug("lValid=" + lValid);
        }
        // An invalid packet clears mMessageValid, which makes allDataValid() report false.
        if (!lValid) {
            if (mMessageValid) {
                mMessageValid = false;
            }
        }
        else {
            restartTimeOutTimer();
        }
	}
	private boolean processMEContributionData() {
        int lInstance = mInstance -1;
        boolean lReturn = false;
        ContributionPacket mContributionPacket = null;
        // Instances 1..5 map to list indexes 0..4.
        if (mInstance >=1 && mInstance <= 5) {
          mContributionPacket = mContributionData.getMEContributionList()[lInstance];
          lReturn = mContributionPacket.init(mesageBuff, mByteReceived );
          // mDataChanged stays set until processAllTally sends a snapshot or the flags are reset.
          if (mContributionPacket.isChanged() && !mDataChanged) {
                  mDataChanged = true;
          }
        }    
        else {
            log.warn("Received MEContribution instance error " + mInstance + " instance must be between 1 and 4 inclusively.");
        }
        return lReturn;
	}
	
        private boolean allDataValid() {
            if (!mMessageValid) {
                return false;
            }
            else if (mPassed) {
                return true;
            }
            else {
            return mContributionData.isAllDataValid();
            }
        }
        
        private void processAllTally () {          
          log.debug("processAllTally:" + mDataChanged + "");
          if (mDataChanged) {
              //send a copy of the current data to the tally calculation thread;
              //the first copy asks it to initialize the previous and program outputs
                  ContributionData lClonedData = (ContributionData) mContributionData.deepClone();
            if (!mPassed) {
                    // Only the first snapshot after an initialise asks the thread to initialise
                    // previous and program outputs.
                    lClonedData.setInitPrevAndProgOutputs(true);
                    mPassed = true;
            }
                  mTallyCalculationTread.getCurrentQueue().send(lClonedData);
            mContributionData.resetChangeFlags();
                  mDataChanged = false;
          }
        }
        
	private boolean processSourceNameData() {
		int lInstance = mInstance;
		boolean lReturn = false; 
		if (lInstance == 1 ) {
			// The source id is the first payload byte; 0..146 covers the 147 sources. Out-of-range
			// ids leave the packet invalid.
			short lSourceID = mesageBuff[1];
                        ContributionPacket mContributionPacket = null;
			if (lSourceID >=0 && lSourceID <=146) {
			  mContributionPacket = mContributionData.getSourceNameList()[lSourceID];
                           lReturn = mContributionPacket.init(mesageBuff, mByteReceived );
			  if (mContributionPacket.isChanged() && !mDataChanged) {
				  mDataChanged = true;
			  }
			}	
		} else {
			// Instances other than 1 are ignored but count as valid.
			log.debug(" Recei Alias SourceName this Packet is not treated");
			//other instances are not processed
			lReturn = true;
		}
		return lReturn;

	}
	private boolean processOutputstatus() {
      int lInstance = mInstance -1;
      boolean lReturn = false;
      ContributionPacket mContributionPacket = null;
      // Instances run 1..nbOutputContribution and map to 0-based list indexes.
      if (mInstance >=1 && mInstance <= mContributionData.nbOutputContribution) {
        mContributionPacket = mContributionData.getOutputContributionList()[lInstance];
        lReturn = mContributionPacket.init(mesageBuff, mByteReceived );
        if (mContributionPacket.isChanged() && !mDataChanged) {
                mDataChanged = true;
        }
      } else {
          log.warn("Received Outp instance error " + mInstance + " instance must be between 1 and " + mContributionData.nbOutputContribution);
      }
        return lReturn;
	}
	private boolean processStillStoreContributionData() {
      int lInstance = mInstance -1;
      boolean lReturn = false;
      ContributionPacket mContributionPacket = null;
      // Only instance 1 is accepted; any other instance returns false and marks the packet
      // invalid.
      if (mInstance == 1 ) {
        mContributionPacket = mContributionData.getStillStoreList()[lInstance];
        lReturn = mContributionPacket.init(mesageBuff, mByteReceived );
        if (mContributionPacket.isChanged() && !mDataChanged) {
                mDataChanged = true;
        }
      		}
        return lReturn;
	}
	private boolean processExternalontributionData() {
      int lInstance = mInstance -1;
      boolean lReturn = false;
      ContributionPacket mContributionPacket = null;
      if (mInstance >= 1 && mInstance <= mContributionData.getExternalProcessContributionList().length) {
        mContributionPacket = mContributionData.getExternalProcessContributionList()[lInstance];
        lReturn = mContributionPacket.init(mesageBuff, mByteReceived );
        if (mContributionPacket.isChanged() && !mDataChanged) {
                mDataChanged = true;
        }
		}
        return lReturn;
	}
}
