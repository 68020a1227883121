/*
 * Derives a system reference summary from four input card slots, A to D, which sit at indexes 0 to
 * 3 of three parallel arrays: card presence, reference info and reference format. The per-slot
 * setters fill those arrays and flag a change only when a value actually differs. Every getter
 * first finds the highest-indexed slot whose presence is exactly 1 and reads from that slot, so a
 * card at a higher index wins over one at a lower index. With no card present, the getters return
 * 0 and the status reports an error.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.SystemReferenceData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

public class SystemReferenceDataImpl
    extends AbstractProbingData implements SystemReferenceData
{
    /**
     * Only a presence value of exactly 1 counts as present; 0, 2 or any other value is treated as
     * absent.
     */
    private static final byte CARD_PRESENT= 1;
    private static final byte OK = 1;
    private static final byte ERROR = 0;

    // Defaults to Unknown
    private static final byte UNKNOWN_FORMAT = 0;
    /**
     * Sentinel returned by the slot search when no slot is present; it cannot collide with a real
     * index, which is 0 to 3.
     */
    private static final byte NO_CARD = (byte) -1;

    /**
     * Parallel arrays of length 4, indexed by the INPUT_*_INDEX constants below; they start all
     * zero, so every slot reads as absent with format 0 until a setter runs.
     */
    private short[] cardPresence=new short[4];
    private short[] referenceInfo=new short[4];
    private short[] referenceFormat=new short[4];
    
    public SystemReferenceDataImpl(final URINode aURI,
                                   final String theId,
                                   final String aFriendlyName,
                                   final Writer aWriter,
                                   final DataRegistry theRegistry)
    {
        super(aURI, DataClassEnum.SYSTEM_REFERENCE, theId, aFriendlyName, null,
              aWriter, theRegistry, null);
    }

    private final static byte INPUT_A_INDEX = 0;
    private final static byte INPUT_B_INDEX = 1;
    private final static byte INPUT_C_INDEX = 2;
    private final static byte INPUT_D_INDEX = 3;

    /**
     * Scans from index 3 down to 0 and returns the first present slot. Example: with A and C
     * present (indexes 0 and 2), index 3 is skipped and 2 is returned.
     */
    private byte getFarthestInputCardIndex()
    {

        // Work from the end of the array
        for (int i = cardPresence.length - 1; i >= 0; i--)
        {
            if (cardPresence[i] == CARD_PRESENT)
            {
                return (byte) i; // The farther away input card
            }
        }
        return NO_CARD;// No card present.

    }

    /**
     * Reports the chosen slot as a 1-based number so that 0 can mean no card: in the A-and-C
     * example index 2 becomes 3.
     */
    public byte getSystemReferenceOrigin()
    {
        byte index = getFarthestInputCardIndex();
        if (index == NO_CARD)
        {
            return UNKNOWN_FORMAT;
        }
        index++;
        return index;
    }

    /**
     * Returns 0 when no card is present, so a present card whose info is 0 looks the same as no
     * card.
     */
    public short getSystemReferenceSource()
    {
        byte index = getFarthestInputCardIndex();
        if (index == NO_CARD)
        {
            return UNKNOWN_FORMAT;
        }
        return referenceInfo[index];
    }

    public short getSystemReferenceFormat()
    {
        byte index = getFarthestInputCardIndex();
        if (index == NO_CARD)
        {
            return UNKNOWN_FORMAT;
        }
        return referenceFormat[index];
    }

    /**
     * Status depends only on the format: it is ERROR both when no card is present and when the
     * chosen card's format is 0, and any nonzero format gives OK.
     */
    public byte getSystemReferenceStatus()
    {
        if (getSystemReferenceFormat() == UNKNOWN_FORMAT)
        {
            return ERROR;
        }
        return OK;
    }

    /**
     * Each setter compares before storing, so writing the same value again neither changes state
     * nor calls setChanged.
     */
    public void setInputCard_A_Present(short value)
    {
        if( cardPresence[INPUT_A_INDEX]!=value)
        {
            cardPresence[INPUT_A_INDEX]=value;
            setChanged();
        }        
    }

    public void setInputCard_B_Present(short value)
    {
        if( cardPresence[INPUT_B_INDEX]!=value)
        {
            cardPresence[INPUT_B_INDEX]=value;
            setChanged();
        }        
    }

    public void setInputCard_C_Present(short value)
    {
        if( cardPresence[INPUT_C_INDEX]!=value)
        {
            cardPresence[INPUT_C_INDEX]=value;
            setChanged();
        }        
    }

    public void setInputCard_D_Present(short value)
    {
        if( cardPresence[INPUT_D_INDEX]!=value)
        {
            cardPresence[INPUT_D_INDEX]=value;
            setChanged();
        }        
    }

    
    public void setInputCard_A_RefInfo(short value)
    {
       if( referenceInfo[INPUT_A_INDEX]!=value)
       {
           referenceInfo[INPUT_A_INDEX]=value;
           setChanged();
       }        
    }

    public void setInputCard_B_RefInfo(short value)
    {
        if( referenceInfo[INPUT_B_INDEX]!=value)
        {
            referenceInfo[INPUT_B_INDEX]=value;
            setChanged();
        }        
    }

    public void setInputCard_C_RefInfo(short value)
    {
        if( referenceInfo[INPUT_C_INDEX]!=value)
        {
            referenceInfo[INPUT_C_INDEX]=value;
            setChanged();
        }        
    }

    public void setInputCard_D_RefInfo(short value)
    {
        if( referenceInfo[INPUT_D_INDEX]!=value)
        {
            referenceInfo[INPUT_D_INDEX]=value;
            setChanged();
        }        
    }
    
    public void setInputCard_A_RefFormat(short value)
    {
        if( referenceFormat[INPUT_A_INDEX]!=value)
        {
            referenceFormat[INPUT_A_INDEX]=value;
            setChanged();
        }        
    }

    public void setInputCard_B_RefFormat(short value)
    {
        if( referenceFormat[INPUT_B_INDEX]!=value)
        {
            referenceFormat[INPUT_B_INDEX]=value;
            setChanged();
        }        
    }

    public void setInputCard_C_RefFormat(short value)
    {
        if( referenceFormat[INPUT_C_INDEX]!=value)
        {
            referenceFormat[INPUT_C_INDEX]=value;
            setChanged();
        }        
    }

    public void setInputCard_D_RefFormat(short value)
    {
        if( referenceFormat[INPUT_D_INDEX]!=value)
        {
            referenceFormat[INPUT_D_INDEX]=value;
            setChanged();
        }        
    }
}
