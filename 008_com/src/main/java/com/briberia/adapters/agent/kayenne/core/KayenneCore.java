package com.briberia.adapters.agent.kayenne.core;

import com.briberia.icontrol.service.ParameterException;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KayenneCore {

    private static final Log log = LogFactory.getLog(KayenneCore.class);

    /**
     * Nodes are indexed by internal id: mNodes[i] always has internal id i.
     */
    private KayanneNode[] mNodes;
    
    /*
     * Physical output numbers used for each tally
     */
    public Vector mOutputNumber[] = { 
            new Vector(2, 2),
            new Vector(2, 2), 
            new Vector(2, 2), 
            new Vector(2, 2),
            new Vector(2, 2), 
            new Vector(2, 2)
        };
    /* 
     * Optionally declared output lists (comma separated physical output numbers), one per tally.
     */
    private String[] mOutputs = {
            null,
            null,
            null,
            null,
            null,
            null
    };

    /**
     * Set once in the constructor. It bounds every physical output number check.
     */
    private int mNumOfPhysicalOutputs = 0;
    /**
     * Last output id + 1. For example, 48 outputs give 195 slots.
     */
    private int mArraySize = 0;

    public int getNumOfPhysicalOutputs(){
        return mNumOfPhysicalOutputs;
    }
    
    /**
     * Constructor
     */
    public KayenneCore(String[] iOuts, int numOfPhysicalOutputs) {
    	
    	// Initialize the tally outputs from the declared output lists.
    	for (int i=0; i<Math.min(iOuts.length,mOutputs.length); i++) {
    		// At most six lists are copied. Extra entries are ignored, and missing ones stay null,
    		// which later falls back to the default output.
    		mOutputs[i] = iOuts[i];
    	}
        mNumOfPhysicalOutputs = numOfPhysicalOutputs;

        mArraySize = KayenneCommon.convertOutputToOutputId(numOfPhysicalOutputs) + 1;
        mNodes = new KayanneNode[mArraySize];
        for (int i = 0; i < mArraySize; i++) {
            // Each node gets its own index as its id, so the node constructor's range check passes
            // for every slot.
            mNodes[i] = new KayanneNode(i, numOfPhysicalOutputs);
        }
    }

    public void setSourceNameMsg(int iSourceId, SourceName iSourceNameMsg) throws ParameterException {
        // Only source ids 0 to 146 are accepted, so output nodes cannot be named through this
        // method.
        if ((iSourceId < KayenneCommon.MIN_SOURCE_ID) || (iSourceId > KayenneCommon.MAX_SOURCE_ID)) {
            throw new ParameterException("invalid child source id= " + iSourceId);
        } else {
            KayanneNode lCurrentNode = mNodes[iSourceId];
            lCurrentNode.setSourceNameMsg(iSourceNameMsg);
        }

    }

    /**
     * @param iSourceId
     * @return - Source Name message
     * @throws ParameterException
     */
    public SourceName getSourceNameMsg(int iSourceId) throws ParameterException {
        if ((iSourceId < KayenneCommon.MIN_SOURCE_ID) || (iSourceId > KayenneCommon.MAX_SOURCE_ID)) {
            throw new ParameterException("invalid child source id= " + iSourceId);
        } else {
            KayanneNode lCurrentNode = mNodes[iSourceId];
            return lCurrentNode.getSourceNameMsg();
        }
    }

    public void setCurrentMsg(int iSourceId, Object iCurrentMsg) throws ParameterException {
        if ((iSourceId < KayenneCommon.MIN_SOURCE_ID) || (iSourceId > KayenneCommon.MAX_SOURCE_ID)) {
            throw new ParameterException("invalid child source id= " + iSourceId);
        } else {
            KayanneNode lCurrentNode = mNodes[iSourceId];
            lCurrentNode.setCurrentMsg(iCurrentMsg);
        }
    }

    /**
     * @param iSourceId
     * @return - current route message for the specified source
     * @throws ParameterException
     */
    public Object getCurrentMsg(int iSourceId) throws ParameterException {
        if ((iSourceId < KayenneCommon.MIN_SOURCE_ID) || (iSourceId > KayenneCommon.MAX_SOURCE_ID)) {
            throw new ParameterException("invalid child source id= " + iSourceId);
        } else {
            KayanneNode lCurrentNode = mNodes[iSourceId];
            return lCurrentNode.getCurrentMsg();
        }
    }

    /**
     * Set the new child source at output
     * @param iOutputNumber
     * @param iChildSourceId - the ID of the child source
     * @throws ParameterException
     */
    public void setNodeChild(int iOutputNumber, int iChildSourceId) throws ParameterException {
        // Every ParameterException is logged at debug and swallowed here. This covers a bad output
        // number and also an invalid child id.
        try {
            int lInternalOutputId = KayenneCommon.convertPhysicalOutputIdToInternalOutputId(iOutputNumber, mNumOfPhysicalOutputs);
            setNodeChildUsingInternalIds(lInternalOutputId, iChildSourceId, KayenneCommon.SOURCE);
        } catch (ParameterException ex) {
            log.debug("unable to convert output: " + iOutputNumber + " to internal id - ex=" + ex);
        }
    }

    /**
     * Set the new child source at the parent node source  with specific key  
     * @param iParentSourceId
     * @param iChildSourceId
     * @param iChildKey
     * @throws ParameterException
     */
    public void setNodeChild(int iParentSourceId, int iChildSourceId, int iChildKey) throws ParameterException {

        if ((iParentSourceId < KayenneCommon.MIN_SOURCE_ID) || (iParentSourceId > KayenneCommon.MAX_SOURCE_ID)) {
            throw new ParameterException("invalid parent source id= " + iParentSourceId);
        } else {
            setNodeChildUsingInternalIds(iParentSourceId, iChildSourceId, iChildKey);
        }

    }

    private void setNodeChildUsingInternalIds(int iInternalId, int iInternalChildId, int iChildKey) throws ParameterException {
        // UNASSIGNED_SOURCE_ID stores a null child, which clears the slot.
        if (((iInternalChildId >= KayenneCommon.MIN_ID) && (iInternalChildId <= KayenneCommon.MAX_SOURCE_ID)) || (iInternalChildId == KayenneCommon.UNASSIGNED_SOURCE_ID)) {
            // The key must match the parent's type. For example, an output only accepts SOURCE.
            if (isValidChildKey(iInternalId, iChildKey) == false) {
                throw new ParameterException("invalid source id= " + iInternalId + " with specified child key= " + iChildKey);
            } else {
                KayanneNode lCurrentNode = mNodes[iInternalId];
                KayanneNode lChildNode = null;
                if (iInternalChildId != KayenneCommon.UNASSIGNED_SOURCE_ID) {
                    lChildNode = mNodes[iInternalChildId];
                };
                lCurrentNode.setChild(iChildKey, lChildNode);
            }
        } else {
            throw new ParameterException("invalid child source id= " + iInternalChildId);
        }
    }

    /**
     * @param iSourceId
     * @param iChildKey
     * @return - true if the child key is valid 
     */
    private boolean isValidChildKey(int iSourceId, int iChildKey) {
        boolean lValid = false;
        // Each parent type accepts only its own key range. Ids outside all four ranges, such as
        // external sources, can never have children.
        if (((iSourceId >= KayenneCommon.MIN_ME_SOURCE_ID) && (iSourceId <= KayenneCommon.MAX_ME_SOURCE_ID)) || (iSourceId == KayenneCommon.UNASSIGNED_SOURCE_ID)) {
            if ((iChildKey >= KayenneCommon.A) && (iChildKey <= KayenneCommon.KEY6_CUT)) {
                lValid = true;
            }
        } else {
            if (((iSourceId >= KayenneCommon.MIN_EDPM_SOURCE_ID) && (iSourceId <= KayenneCommon.MAX_EDPM_SOURCE_ID)) || (iSourceId == KayenneCommon.UNASSIGNED_SOURCE_ID)) {
                if ((iChildKey >= KayenneCommon.INPUT1A) && (iChildKey <= KayenneCommon.INPUT4B)) {
                    lValid = true;
                }
            } else {
                if (((iSourceId >= KayenneCommon.MIN_STILL_STORE_SOURCE_ID) && (iSourceId <= KayenneCommon.MAX_STILL_STORE_SOURCE_ID)) || (iSourceId == KayenneCommon.UNASSIGNED_SOURCE_ID)) {
                    if ((iChildKey >= KayenneCommon.INPUT1) && (iChildKey <= KayenneCommon.INPUT2)) {
                        lValid = true;
                    }
                } else {
                    if (((iSourceId >= KayenneCommon.MIN_OUTPUT_ID) && (iSourceId <= KayenneCommon.convertOutputToOutputId(mNumOfPhysicalOutputs))) || (iSourceId == KayenneCommon.UNASSIGNED_SOURCE_ID)) {
                        if (iChildKey == KayenneCommon.SOURCE) {
                            lValid = true;
                        }
                    }
                }
            }
        }

        return lValid;
    }

    /**
     * Clear the change for the nodes
     */
    public void clearChanges() {
        // Every slot, including slot 0, has its change state cleared.
        for (int i = 0; i < mArraySize; i++) {
            mNodes[i].clearChangeOnCurrentNode();
        }
    }

    /**
     * @param iOutputNumber
     * @return - true if the node of this output reports a change
     * @throws ParameterException
     */
    public boolean isOutputChanged(int iOutputNumber) throws ParameterException {
        // Throws for an output number outside 1 to the configured count.
        int lInternalOutputId = KayenneCommon.convertPhysicalOutputIdToInternalOutputId(iOutputNumber, mNumOfPhysicalOutputs);
        KayanneNode lNode = mNodes[lInternalOutputId];
        return lNode.isChanged();
    }

    /**
     * Get the label of output (the nodes at that output) based on the label format
     * @param iOutputNumber
     * @param iLabelFormat
     * @return - The label of output (the nodes at that output) based on the label format 
     * @throws ParameterException
     */
    public String getOutputLabel(int iOutputNumber, int iLabelFormat) throws ParameterException {
        int lInternalOutputId = KayenneCommon.convertPhysicalOutputIdToInternalOutputId(iOutputNumber, mNumOfPhysicalOutputs);
        KayanneNode lNode = mNodes[lInternalOutputId];

        StringBuffer lLabels = new StringBuffer();
        // The delimiter is used only by LEAF_AND_PREVIOUS_BACKGROUND.
        lNode.getLabel(iLabelFormat, lLabels, " -> ");

        return lLabels.toString();
    }

    /**
     * Get the label of the node at the specified input
     * @param iInputNumber
     * @return - the label of the node at the specified input
     * @throws ParameterException
     */
    public String getInputLabel(int iInputNumber) throws ParameterException {
        int lInternalInputId = KayenneCommon.convertInputIdToInternalInputId(iInputNumber);
        KayanneNode lNode = mNodes[lInternalInputId];

        StringBuffer lLabels = new StringBuffer();
        // An input label is only the node's own name, and is empty when the node has no name
        // message.
        lNode.getLabel(KayenneCommon.CURRENT_BACKGROUND, lLabels, "");

        return lLabels.toString();
    }

     /* 
     * Translate the optionally declared output lists into
     * output numbers for tally processing. 
     */
    public void findProgAndPrevOutputs() throws ParameterException {

    	// A declared list wins for each of the six tallies. Otherwise the tally falls back to the
    	// default program output.
    	for (int tallyID=0; tallyID<mOutputs.length; tallyID++) {
    		if (!initOutputs(mOutputs[tallyID], tallyID)) {
    			/* 
    			 * No output list declared for this tally, or none of its
    			 * entries is a valid physical output
    			 */
    			findAutoOutputs(tallyID);
    		}
    	}
    }

    /*
    * Translate a declared output list into 
    * a vector of physical output numbers for the given tally.
     */
    
	public boolean initOutputs(String iProg, int tallyID) {
		//Assume -- one or more program and/or preview outputs
		String lnextToken = null;
		boolean lReturn = false;
		
		if (iProg != null) {

			Vector lProg = new Vector(2, 2);
			StringTokenizer lTempKeyToken = new StringTokenizer(iProg, ",");

			while (lTempKeyToken.hasMoreElements()) {
				lnextToken = lTempKeyToken.nextToken();
				// Entries are trimmed, so "1, 2" gives [1, 2]. A non-numeric entry throws an unchecked
				// NumberFormatException that is not caught here. Out-of-range entries are dropped
				// silently: with 48 outputs, "1,60" gives [1].
				Integer lIntToken = new Integer(lnextToken.trim());
				if ((lIntToken.intValue() >= KayenneCommon.MIN_PHYSICAL_OUTPUTS)
						&& (lIntToken.intValue() <= mNumOfPhysicalOutputs)) {
					// it is within the range of physical outputs
					lProg.add(lIntToken);
				}
			}
			if (!lProg.isEmpty()) {
				// The tally's vector is replaced only when at least one entry survives. Otherwise
				// the old contents stay until the caller falls back.
				mOutputNumber[tallyID] = lProg;
				lReturn = true;
			}
		}
		return lReturn;
	}
    
    /* 
     * Fall back to the default program output for the given tally.
     */	
    public void findAutoOutputs(int tallyID) throws ParameterException {
        
        // After clear() the vector is always empty, so the default output is always added.
        mOutputNumber[tallyID].clear();
        Integer lOutput = null;

        if (mOutputNumber[tallyID].isEmpty()) {
            mOutputNumber[tallyID].add(new Integer(KayenneCommon.DEFAULT_PHYSICAL_PROGRAM_OUTPUT));

        }

    }

    /**
     * @param iInputNumber
     * @return - True when iInputNumber is part of the output program feed
     * @throws ParameterException
     */
    public boolean isInputPartOfProgramFeed(int iInputNumber, int tallyID) throws ParameterException {

        // tallyID must be 0 to 5. An empty output list gives false.
        for (int i = 0; i < mOutputNumber[tallyID].size(); i++) {

            if (isInputPartOfOutput(iInputNumber, (Integer) mOutputNumber[tallyID].get(i)) == true) {
                return true;
            }

        }

        return false;
    }

    /**
     * @param iInputNumber
     * @param iOutputNumber
     * @return - true if the specified input is part of the output program feed
     * @throws ParameterException
     */
    private boolean isInputPartOfOutput(int iInputNumber, int iOutputNumber) throws ParameterException {
        // Both conversions throw for an out-of-range input or output number.
        int lInternalInputId = KayenneCommon.convertInputIdToInternalInputId(iInputNumber);
        int lInternalOutputId = KayenneCommon.convertPhysicalOutputIdToInternalOutputId(iOutputNumber, mNumOfPhysicalOutputs);
        KayanneNode lOutputNode = mNodes[lInternalOutputId];
        KayanneNode lInputNode = mNodes[lInternalInputId];
        boolean lPartOf = lOutputNode.contains(lInputNode);
        return lPartOf;
    }

    /**
     * Clear the outputs of every tally
     */
    public void reset() {
    	
        // Until findProgAndPrevOutputs runs again, every tally has no outputs, and
        // isInputPartOfProgramFeed returns false.
        for (int i = 0; i < mOutputNumber.length; i++) {
            mOutputNumber[i].clear();
        }
    }
}
