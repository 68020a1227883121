package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

import java.io.Serializable;

public abstract class ContributionPacket implements Serializable {
    /**
     * Field 0 of every message carries the block id in its low 4 bits.
     */
    public static final short BLOCK_ID = 0;

    protected boolean          mChanged = false;
    /**
     * transient: a deserialized packet always starts as not valid.
     */
    private   transient boolean mValid   = false;
	
    protected short[]     mMessageBuff   = null;
    private int           mCurrentMessageSize  = 0;

    public abstract boolean init(short[] buffer, int lastIndex);
    
    ContributionPacket(int miMessageSize) {
    	mCurrentMessageSize = miMessageSize;
    }
    
    public short getBlockID() throws ParameterException {
    	// This keeps the low nibble. For example, field 0 value 0x0023 gives block id 3.
    	return (short)(getField(BLOCK_ID) & 0x000F);
    }
    
    public short getField(short iFieldIndex) throws ParameterException {
    	// The accepted range is 0 to mCurrentMessageSize inclusive.
    	if(iFieldIndex < 0 || iFieldIndex > mCurrentMessageSize) {
    		throw new ParameterException( "fiel index = " + iFieldIndex + " message size from  " + 0 + " to " + mCurrentMessageSize);
    	}
		return mMessageBuff[iFieldIndex];
    }
    
    public void initCurrentBuffer(short[] inewBuffer) {
    	boolean lChanged = false;
    	// Index 0, the block id, is never copied. inewBuffer must hold at least
    	// mCurrentMessageSize entries.
    	for(int i = ContributionPacket.BLOCK_ID + 1; i < mCurrentMessageSize; i++) {
    		if(mMessageBuff[i] != inewBuffer[i]) {
    			mMessageBuff[i] = inewBuffer[i];
    			lChanged = true;
    		}
    	}
    	// This only raises the flag. It stays set until reset, even if later buffers match.
    	if(!mChanged && lChanged) {
    		mChanged = true;
    	}    
    }
    
    public boolean isValid() {
        return mValid;
    }

    public void invalidate() {
        if ( !mValid ) {
            mValid = true;
        }
    }
    
    /**
     * This clears both validity and change state, and is called for every packet by
     * ContributionData.resetChangeFlags.
     */
    public void reset() {
        mValid   = false;
        mChanged = false;
    }
    
    public boolean isChanged() {
    	return mChanged;
    }
    
    public short[] getMessageBuff() {
    	return mMessageBuff;
    }

}
