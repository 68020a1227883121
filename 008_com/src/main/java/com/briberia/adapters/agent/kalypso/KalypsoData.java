package com.briberia.adapters.agent.kalypso;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** The class indexing all kalypso data
 */
public class KalypsoData implements Serializable {
	
    private static final Log log = LogFactory.getLog(KalypsoData.class);
    
	private static final int MAX_PHYSICAL_OUTPUTS = 48;
	private static final int MAX_SOURCE_IDS       = 147;
	
	public static final int MAX_LABEL_LEVELS = 4;
// For easy to remember
	public static final int TALLY_1 	= 0;
	public static final int TALLY_2 	= 1;
	public static final int TALLY_3 	= 2;
	public static final int TALLY_4 	= 3;
	public static final int TALLY_5 	= 4;
	public static final int TALLY_6 	= 5;
		
	/**
	 * Valid tally ids are 0..5.
	 */
	private static final int MAX_TALLY_ID 	 = TALLY_6;
	private static final int MIN_TALLY_ID 	 = TALLY_1;
	
	/** Phisical outputs repportoire 
	 */
	private Output[] outputs;
	
	/** Virtual source definitions 
	 */
	private Source[] sources;

    /**
     * This Kalypso data constructor.
     * @param  baseURI
     * @param  theAlarmDispatcher
     * @param  sourceNb
     * @param  outputNb
     */
	public KalypsoData(String baseURI, AlarmDispatcher theAlarmDispatcher, int sourceNb, int outputNb) {
        outputs = new Output[outputNb];
		for (int i=0; i<outputNb; i++) {
			outputs[i] = new Output(baseURI, i, theAlarmDispatcher);
		}
        // Ids 97..126 (30 ids) have two entries each: suite 1 at their own index and suite 2
        // appended after sourceNb. With 147 sources, id 97 suite 2 is at index 147 and id 126 at
        // 176.
        sources = new Source[sourceNb+30];
		for (int i=0; i<sourceNb; i++) {
            if (97<= i && i <= 126) {
                sources[i] = new Source(baseURI, i, theAlarmDispatcher, 1);
                sources[sourceNb + i - 97] = new Source(baseURI, i, theAlarmDispatcher, 2);
            }
            else {
                sources[i] = new Source(baseURI, i, theAlarmDispatcher);
            }
        }
	}
    
    /**
     * This Kalypso data constructor.
     * @param  baseURI
     * @param  theAlarmDispatcher
     */
    public KalypsoData(String baseURI, AlarmDispatcher theAlarmDispatcher) {
        this(baseURI, theAlarmDispatcher, MAX_SOURCE_IDS, MAX_PHYSICAL_OUTPUTS);
    }

	/**
	 * The index is 0-based and is not range-checked here.
	 */
	public void setOutputLabel(int iOutputIndex, int iLevel, String iLabel) {
		outputs[iOutputIndex].setOuput(iLevel, iLabel);
	}
	
	/**
	 * Tally ids outside 0..5 are silently ignored; getTally returns false for them.
	 */
	public void setTally(int iSourceId, int iTallyId, boolean iValue) {
		if (MIN_TALLY_ID <= iTallyId && iTallyId <= MAX_TALLY_ID) 
			sources[iSourceId].setTally(iValue, iTallyId);
	}
	
	public boolean getTally(int iSourceId, int iTallyId) {
        if (MIN_TALLY_ID <= iTallyId && iTallyId <= MAX_TALLY_ID) 
            return sources[iSourceId].getTally(iTallyId);
        else
		return false;
	}
    
    public void setTally(int iSourceId, int iTallyId, boolean iValue, int suiteId) {
        // sources.length - 30 equals sourceNb, so this is the same suite-2 slot the constructor
        // filled. For example, id 100 maps to 147 + 3 = 150.
        if (suiteId == 2 && 97 <= iSourceId && iSourceId <= 126) {
            if (MIN_TALLY_ID <= iTallyId && iTallyId <= MAX_TALLY_ID) 
                sources[sources.length - 30 + iSourceId - 97].setTally(iValue, iTallyId);        
        }
        else {
            if (MIN_TALLY_ID <= iTallyId && iTallyId <= MAX_TALLY_ID) 
                sources[iSourceId].setTally(iValue, iTallyId);        
        }
    }

	public void setSourceLabel(int iSourceId, String iLabel) {
		sources[iSourceId].setSourceLabel(iLabel);
	}
    
    public void setSourceLabel(int iSourceId, String iLabel, int suiteId) {
        if (suiteId == 2 && 97 <= iSourceId && iSourceId <= 126) {
            sources[ sources.length - 30 + iSourceId - 97].setSourceLabel(iLabel);        
        }
        else {
            sources[iSourceId].setSourceLabel(iLabel);        
        }
    }
	
	public String getSourceLabel(int iSourceId) {
		return sources[iSourceId].getSourceLabel();
	}
	

}
