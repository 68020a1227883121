package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.reflect.AccessorsUtil;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.TextModel;

import java.util.Map;

/**
 * Implementation of the WST data.
 *
 */
public class WSTDataImpl extends AbstractProbingData implements WSTData
{    
    /** the last WST data received */
    private byte[] wstData;
    
    /** number of current packet */ 
    private byte packetNumber;

    /** Define the number of valid packet */
    private byte nbValidPacket;
    
    /** Define the page number */
    private int pageNumber;
    
    /** Provides the page number for the ttx text */
    private int ttxPageSelectHex = -1;
    
    /** WST hold calibration */
    private static final String WST_HOLD_CALIBRATION = "wstHold";
    /**
     * Used until setWstHold or a profile value overrides it.
     */
    private static final int defaultHoldTime = 16;

    private int  wstHoldTime = defaultHoldTime;
    
    /** reference for the profile values of the wst hold */
    private ProfileValue profileWstHoldTime;
    
    /** number of the page to play */
    private static final String PAGE_SELECT_CALIBRATION = "ttxPageSelect";
    /**
     * -1 means no page is selected, and isCurrentPage then accepts every page.
     */
    private int ttxPageSelect = -1;
    private ProfileValue profileTtxPageSelect;
    
    /** a text overlay is removed if nothing is received during these seconds */
    private static final String TEXT_PRESENCE_TIMEOUT_CALIBRATION = "textPresenceTimeout";
    /** default value of the timeout before overlay removal */
    private int textPresenceTimeout = 30;
    /** profile value */
    private ProfileValue profileTextPresenceTimeout;
        
    /** TTX presence */
    private byte  ttxPresence = 0;
    /** TTX subtitling */
    private byte  ttxSubtitling = 0;
    /** TTX text */
    private byte ttxText = 0;
    
    /** 
     * TTX text is played only if page is enabled
     * PAGE_ENABLED value of the pageEnabled profile value means page enabled
     */
    private static final String PAGE_ENABLED_CALIBRATION = "pageEnabled";
    /**
     * Only the value 1 counts as enabled; any other profile or default value disables the page.
     */
    private static final int PAGE_ENABLED = 1;
    // default value: enabled
    private boolean pageEnabled = true;
    private ProfileValue profilePageEnabled;
    
    // text model is not a profile value
    /** it contains the text found on grid */
    private TextModel textModel;

    /**
     * Constructor.
     * 
     * @param aURI the data URI
     * @param theId the data id
     * @param aFriendlyName the <TT>User Friendly Name</TT>
     * @param aWriter the writer for setting data
     * @param theRegistry a generic view of the data registry
     */
    public WSTDataImpl(final URINode aURI, final String theId,
        final String aFriendlyName, final Writer aWriter, 
        final DataRegistry theRegistry)
    {
        super(aURI, DataClassEnum.WST, theId, aFriendlyName, null, aWriter, theRegistry,
            null);
    }

    /**
     * @see com.briberia.monako.data.entity.WSTData#setTextModel(com.briberia.monako.data.types.TextModel)
     */
    public void setTextModel(final TextModel textModel)
    {
        // Unlike the other setters in this class, it raises the changed flag, so each new text
        // model is notified.
        this.textModel = textModel;
        setChanged();
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setWstHold(Integer)
     */
    public void setWstHold(Integer wstHoldingTime)
    {
        // The Integer is unboxed, so null throws. The changed flag is not raised.
        this.wstHoldTime = wstHoldingTime;
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getTextModel()
     */
    public TextModel getTextModel()
    {
        return textModel;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getWstHold()
     */
    public int getWstHold()
    {
        // A profile value wins over the local or default hold time.
        if (profileWstHoldTime != null)
        {
            return profileWstHoldTime.getValue();
        }
        
        return wstHoldTime;
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getWstData()
     */
    public byte[] getWstData()
    {
        return wstData;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setWstData(byte[])
     */
    public void setWstData(final byte[] data)
    {
        this.wstData = data;
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getPacketNumber()
     */
    public byte getPacketNumber()
    {
        return packetNumber;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setPacketNumber(byte)
     */
    public void setPacketNumber(final byte packetNumber)
    {
        this.packetNumber = packetNumber;
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getNbValidPacket()
     */
    public byte getNbValidPacket()
    {
        return nbValidPacket;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setNbValidPacket(byte)
     */
    public void setNbValidPacket(final byte nbValidPacket)
    {
        this.nbValidPacket = nbValidPacket;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getPageNumber()
     */
    public int getPageNumber()
    {
        return pageNumber;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setPageNumber(int)
     */
    public void setPageNumber(final int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getTtxPageSelect()
     */
    public int getTtxPageSelect()
    {
        // The profile value wins. ttxPageSelectHex is recomputed from this effective value in
        // applyProfile and setTtxPageSelect.
        if (profileTtxPageSelect != null)
        {
            return profileTtxPageSelect.getValue();
        }
        
        return ttxPageSelect;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setTtxPageSelect(int)
     */
    public void setTtxPageSelect(final int pageNumber)
    {
        // The hex form follows the effective value, so a profile value that overrides
        // getTtxPageSelect() keeps its hex form.
        ttxPageSelect = pageNumber;
        ttxPageSelectHex = convertPageSelectionToHexRepresentation(getTtxPageSelect());
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setTTXPresence(byte)
     */
    public void setTTXPresence(final byte state)
    {
        ttxPresence = state;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setTTXSubtitle(byte)
     */
    public void setTTXSubtitle(final byte state)
    {
        ttxSubtitling = state;
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#setTTXText(byte)
     */
    public void setTTXText(final byte state)
    {
        ttxText = state;
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getTTXPresence()
     */
    public byte getTTXPresence()
    {
        // if ttx page is disabled, always return the disabled state
        if (!isPageEnabled())
        {
            // The same value 2 is returned by all three TTX getters whenever the page is disabled.
            return 2;
        }
        return ttxPresence;
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getTTXSubtitle()
     */
    public byte getTTXSubtitle()
    {
        // if ttx page is disabled, always return the disabled state
        if (!isPageEnabled())
        {
            return 2;
        }
        return ttxSubtitling;
    }

    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#getTTXText()
     */
    public byte getTTXText()
    {
        // if ttx page is disabled, always return the disabled state
        if (!isPageEnabled())
        {
            return 2;
        }
        return ttxText;
    }


    /**
     * Returns true if the page number found in the WST stream matches the one 
     * present in the calibration. Only page id between 100 and 899 are supported.
     * 
     * @return a boolean indicating is the pages actually match.
     */
    public boolean isCurrentPage()
    {
        // a page select is set: compare with the received page
        if (getTtxPageSelect() != -1)
        {
            // A selection outside 100..899 leaves the hex form at -1, so only a received page
            // number of -1 would match.
            return ttxPageSelectHex == getPageNumber();
        }

        // page select is disabled, returns true
        return true;
    }
    
    /**
     * Gets the timeout for the text.
     * 
     * @return the timeout
     */
    public int getTextPresenceTimeout()
    {
        if (profileTextPresenceTimeout != null)
        {
            return profileTextPresenceTimeout.getValue();
        }
        
        return textPresenceTimeout;
    }

    /**
     * Sets up the time to check if text disappeared.
     * 
     * @param textPresenceTimeout timeout passed
     */
    public void setTextPresenceTimeout(final int textPresenceTimeout)
    {
        this.textPresenceTimeout = textPresenceTimeout;
    }
    
    /**
     * The received message of the page provides the page value in hexadecimal
     * while the selected page is an integer between 100 and 899.
     * 
     * To be able to do the check the two page values must be represented in the same base.
     * 
     * @param page a page value between 100 and 799, or between 800 and 899
     * @return the hex equivalent of the page number parameter, or -1
     */
    private int convertPageSelectionToHexRepresentation(final int page)
    {
        /**
         * For page numbers between 100 and 799 the decimal digits are read as hex digits
         */
        if (page >= 100 && page <= 799)
        {
            try
            {
                // The decimal digits are read as hex digits. For example, 123 becomes "0x123",
                // which is 291.
                return Integer.decode("0x" + page);
            }
            catch (final NumberFormatException e)
            {
                // no matching page
                return -1;
            }
        }
        /**
         * In this case the page number select will be something like: 800-899
         * subtract the 800 number and start with 0 plus create the equivalent
         * hex value 
         */
        else if (page >= 800 && page <= 899)
        {
            // The 800 range starts again at 0. For example, 899 becomes 99, then "0x99", which is
            // 153, and 800 becomes 0.
            final int realPage = page - 800;
            try
            {
                return Integer.decode("0x" + realPage);
            }
            catch (final NumberFormatException e)
            {
                // no matching page
                return -1;
            }
        }
        else
        {
            // no matching page
            return -1;
        }
    }

    /**
     * Uses the same four-space indent as VideoDataImpl.toString().
     */
    @Override
    public String toString()
    {
        return toString("    ");
    }
    
    /**
     * Dumps the content of the data object.
     * 
     * @param indent the indent to be applied to each dumped line
     * @return the dumped content of the data object as <TT>String</TT>
     */
    @Override
    public String toString(final String indent)
    {
        String changed = "; changed=false";
        
        if (hasChanged())
        {
            changed = "; changed=true";
        }        
        
        // The prefix places the URI and the changed flag before the snapped accessor values.
        final String prefix = "URI=" + getURI() + changed;
        
        // Snapshots only the accessors declared on WSTData.
        return indent + AccessorsUtil.snapPrimitiveContent(WSTData.class, this, null,
            prefix);
    }

    /**
     * @return the pageEnabled
     */
    public boolean isPageEnabled()
    {
        // use profile value if present
        if (profilePageEnabled != null)
        {
            // Only a profile value of exactly 1 enables the page.
            return profilePageEnabled.getValue() == PAGE_ENABLED;
        }
        
        return pageEnabled;
    }

    /**
     * @param pageEnabled the pageEnabled to set
     */
    public void setPageEnabled(final byte pageEnabled)
    {
        // The byte is compared with 1, so 0, 2 or any other value disables the page.
        this.pageEnabled = (pageEnabled == PAGE_ENABLED);
    }

    @Override
    public void setCalibrationsDefaultValues(
        final Map<String, Integer> defaultValues)
    {
        // An absent key keeps the current value. Each value goes through its setter, so the page
        // select also refreshes its hex form.
        if (defaultValues.containsKey(WST_HOLD_CALIBRATION))
        {
            setWstHold(defaultValues.get(WST_HOLD_CALIBRATION));
        }
        
        if (defaultValues.containsKey(PAGE_SELECT_CALIBRATION))
        {
            setTtxPageSelect(defaultValues.get(PAGE_SELECT_CALIBRATION).intValue());
        }
        
        if (defaultValues.containsKey(TEXT_PRESENCE_TIMEOUT_CALIBRATION))
        {
            setTextPresenceTimeout(defaultValues.get(TEXT_PRESENCE_TIMEOUT_CALIBRATION).intValue());
        }
        
        if (defaultValues.containsKey(PAGE_ENABLED_CALIBRATION))
        {
            // byteValue keeps only the low 8 bits. For example, 257 becomes 1, which counts as
            // enabled.
            setPageEnabled(defaultValues.get(PAGE_ENABLED_CALIBRATION).byteValue());
        }
    }
    
    /**
     * 
     * @see com.briberia.monako.data.entity.WSTData#applyProfile(com.briberia.monako.data.bean.profile.ProfileItem)
     */
    @Override
    public void applyProfile(final ProfileItem profile)
    {
        // let AbstractProbingData set the calibration
        super.applyProfile(profile);
        
        // This must run before the hex recomputation at the end, which reads getTtxPageSelect()
        // and so needs the new profile references. A null profile makes all four getters fall back
        // to their local values.
        if (profile == null)
        {
            profileWstHoldTime = null;
            profileTtxPageSelect = null;
            profileTextPresenceTimeout = null;
            profilePageEnabled = null;
        }
        else
        {
            // get the calibration value for the WST hold 
            profileWstHoldTime = profile.getProfileValue(WST_HOLD_CALIBRATION);
            // get the calibration value for the page to play
            profileTtxPageSelect = profile.getProfileValue(PAGE_SELECT_CALIBRATION);
            // get the calibration value for the text timeout
            profileTextPresenceTimeout = profile.getProfileValue(TEXT_PRESENCE_TIMEOUT_CALIBRATION);
            // get the calibration value for the page enabled
            profilePageEnabled = profile.getProfileValue(PAGE_ENABLED_CALIBRATION);
        }
        
        // convert the page to hex for TTx comparison
        ttxPageSelectHex = convertPageSelectionToHexRepresentation(getTtxPageSelect());
    }
}
