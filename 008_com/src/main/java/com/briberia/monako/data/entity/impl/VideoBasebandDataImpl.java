package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.VideoBasebandData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Immutable probing data class to represent the diagnostics for the video input signal.
 * <BR />
 * Value of electrical parameter values (luma, chroma...) which need to be normalized
 * are expressed in milliivolts.
 * 
 * @see VideoBasebandData
 */
public final class VideoBasebandDataImpl extends AbstractProbingData implements VideoBasebandData
{
    /**
     * Constructor.
     * 
     * @param aURI the data URI
     * @param theId the data id 
     * @param aFriendlyName the <TT>User Friendly Name</TT>
     * @param aWriter the writer for setting data
     * @param theRegistry a generic view of the data registry
     */
    public VideoBasebandDataImpl(
        final URINode aURI, 
        final String  theId, 
        final String  aFriendlyName, 
        final Writer  aWriter, 
        final DataRegistry theRegistry)
    {
        // No normalized properties and no group are passed to the base class, unlike
        // VideoDataImpl, which passes both.
        super(aURI, DataClassEnum.VIDEOBASEBAND, theId, aFriendlyName, null, aWriter,
            theRegistry, null);
        // Raises the changed flag at construction, so hasChanged() is true before any value is
        // ever set.
        setChanged();
    }
}
