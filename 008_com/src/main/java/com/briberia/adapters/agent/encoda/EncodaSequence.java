/*
 * Gathers one display sequence between parser commands: the address, the start position, up to 32
 * text bytes, and an optional tally, brightness and color. A value of -1 means the value was not
 * received, and EncodaAgent skips it. clear resets every field but keeps the byte array. getText
 * therefore returns a reused array that is valid only up to getTextSize.
 */
package com.briberia.adapters.agent.encoda;

class EncodaSequence
{
    private int mSequenceAddress = 0;
    private byte[] mSequenceData = null;
    private int mSequenceDataSize = 0;
    private int mSequencePosition = 0;
    /**
     * Tally, brightness and color stay at -1 until their commands arrive.
     */
    private int mSequenceTallyState = -1;
    private int mSequenceBrightness = -1;
    private int mSequenceColor = -1;

    public EncodaSequence()
    {
        mSequenceAddress = 0;
        mSequenceData = new byte[EncodaProtocolSpecifications.MAX_COMMAND_SIZE];
        mSequenceDataSize = 0;
        mSequencePosition = 0;

        mSequenceTallyState = -1;
        mSequenceBrightness = -1;
        mSequenceColor = -1;
    }

    public void clear()
    {
        mSequenceAddress = 0;
        mSequenceDataSize = 0;
        mSequencePosition = 0;

        mSequenceTallyState = -1;
        mSequenceBrightness = -1;
        mSequenceColor = -1;
    }

    public void appendText(byte iCharacter)
    {
        // Bytes past the 32-byte capacity are dropped without error; for example, 40 appended
        // characters leave the size at 32.
        if(mSequenceDataSize < mSequenceData.length) {
            mSequenceData[mSequenceDataSize++] = iCharacter;
        }
    }

    public byte[] getText()
    {
        // This is the internal array, and bytes past getTextSize may still hold earlier text.
        return mSequenceData;
    }

    public int getTextSize()
    {
        return mSequenceDataSize;
    }

    public void setColor(int iColor)
    {
        mSequenceColor = iColor;
    }

    public int getColor()
    {
        return mSequenceColor;
    }

    public void setTallyState(int iTallyState)
    {
        mSequenceTallyState = iTallyState;
    }

    public int getTallyState()
    {
        return mSequenceTallyState;
    }

    public void setBrightness(int iBrightness)
    {
        mSequenceBrightness = iBrightness;
    }

    public int getBrightness()
    {
        return mSequenceBrightness;
    }

    public void setAddress(int iAddress)
    {
        EncodaParser.log.debug("Starting sequence with address="+iAddress);
        mSequenceAddress = iAddress;
    }

    public int getAddress()
    {
        return mSequenceAddress;
    }

    public void setPosition(int iPosition){
        mSequencePosition = iPosition;
    }

    public int getPosition(){
        return mSequencePosition;
    }
}
