package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.reflect.AccessorsUtil;
import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.VideoAspectRatio;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The VideoData holds all the information about the state of the video.
 * 
 * @see com.briberia.monako.data.entity.VideoData
 * @see java.util.Observable
 */
public final class VideoDataImpl extends AbstractProbingData implements VideoData
{
    // NORMALIZED_PROPS is used in order to optimise the notification Vectors
    // (decrease number of messages).
    public static final String[] NORMALIZED_PROPS = {"embeddedAudios", "contrast",
        "chroma", "hue", "sharpnessGain", "underscan"};

    /**
     * Used only by setAudioData, to warn about audio data that is not flagged as embedded.
     */
    private static Log log = LogFactory.getLog(VideoDataImpl.class);

    /**
     * There are always exactly 8 slots, and group numbers 1..8 map to indexes 0..7. A slot stays
     * null until setAudioData fills it, and every loop below skips null slots.
     */
    private final AudioData[]     embeddedAudios = new AudioData[8];
    
    /** video format */
    private VideoFormat videoFormat;

    /**
     * The 0-255 range is not enforced. The set methods store any short and do not raise the
     * changed flag.
     */
    private short contrast;                        // value between 0 and 255
    private short chroma;                          // value between 0 and 255
    private short hue;                             // value between 0 and 255
    private short sharpnessGain;                   // value between 0 and 255
    private short underscan;                       // value between 0 and 255
    
    /**
     * Timecode reading
     */
    private Timecode timecode;
    
    private VideoAspectRatio videoAspectRatio;

    /**
     * Standard VideoData constructor.
     * 
     * @param aURI the data URI
     * @param theId the data id
     * @param aFriendlyName the <TT>User Friendly Name</TT>
     * @param aWriter the writer for setting data
     * @param theRegistry a generic view of the data registry
     * @param theGroup the group for the data.
     */
    public VideoDataImpl(final URINode aURI, final String theId,
        final String aFriendlyName, final Writer aWriter, final DataRegistry theRegistry,
        final String theGroup)
    {
        // NORMALIZED_PROPS is handed to the base class, which uses it to group notifications for
        // these properties.
        super(aURI, DataClassEnum.VIDEO, theId, aFriendlyName, NORMALIZED_PROPS, aWriter,
            theRegistry, theGroup);
    }

    /**
     * @see com.briberia.monako.data.AbstractData#disable()
     */
    @Override
    public void disable()
    {
        super.disable();
        // Embedded audio data follows the enabled state of the video. Empty slots are skipped.
        for (AudioData element : embeddedAudios)
        {
            if (element != null)
            {
                element.disable();
            }
        }
    }

    /**
     * @see com.briberia.monako.data.AbstractData#enable()
     */
    @Override
    public void enable()
    {
        // Mirrors disable(): every filled slot is re-enabled after the video itself.
        super.enable();
        for (AudioData element : embeddedAudios)
        {
            if (element != null)
            {
                element.enable();
            }
        }
    }

    /**
     * Sets the new contrast value for the <TT>Video</TT> side.
     * 
     * @param aContrast the contrast value
     * @throws DataException if any unrecoverable errors occur when writing to hardware
     */
    public void changeContrast(final short aContrast) throws DataException
    {
        // A write is attempted only when the value differs from the stored contrast. The stored
        // field is not updated here; it changes only through setContrast.
        if (aContrast != contrast)
        {
            try
            {
                PCode pcode = null;
                getWriter().write(pcode);
            }
            catch (WriterException e)
            {
                // The cause is kept so callers can see the underlying writer failure.
                throw new DataException("changeContrast - Unable to write constrast", e);
            }
        }
    }

    /**
     * Gets the current contrast value for the <TT>Video</TT> side.
     * 
     * @return the constrast value
     * @throws DataException if any unrecoverable errors occur when reading from hardware
     */
    public short getContrast() throws DataException
    {
        return contrast;
    }

    /**
     * Gets the current chroma value for the <TT>Video</TT> side.
     * 
     * @return the chroma value
     * @throws DataException if any unrecoverable errors occur when reading from hardware
     */
    public short getChroma() throws DataException
    {
        return chroma;
    }

    /**
     * Gets the current hue value for the <TT>Video</TT> side.
     * 
     * @return the hue value
     * @throws DataException if any unrecoverable errors occur when reading from hardware
     */
    public short getHue() throws DataException
    {
        return hue;
    }

    /**
     * Gets the current sharpness gain value for the <TT>Video</TT> side.
     * 
     * @return the sharpness gain value
     * @throws DataException if any unrecoverable errors occur when reading from hardware
     */
    public short getSharpnessGain() throws DataException
    {
        return sharpnessGain;
    }

    /**
     * Gets the current underscan value for the <TT>Video</TT> side.
     * 
     * @return the underscan value
     * @throws DataException if any unrecoverable errors occur when reading from hardware
     */
    public short getUnderscan() throws DataException
    {
        return underscan;
    }

    /**
     * Utility method to validate if the argument <CODE>aGroupNo</CODE> is a valid
     * audio group number.
     * 
     * @param aGroupNo an integer representing a possible valid audio group number
     * @return <code>true</code> if the number is valid
     */
    private boolean validateGroupNo(final int aGroupNo)
    {
        // The bounds 1 and 8 match the length of embeddedAudios; group 1 is index 0.
        if (aGroupNo >= 1 && aGroupNo <= 8)
        {
            return true;
        }
        return false;
    }

    /**
     * Sets the audio data for the group no <code>aGroupNo</code>.
     * 
     * @param aGroupNo the group no to set
     * @param theAudioData the audio data to set for the group no
     */
    public void setAudioData(final int aGroupNo, final AudioData theAudioData) 
    {
        // This is checked only when assertions are enabled. With them off, 0 or 9 fails at the
        // array access below instead.
        assert validateGroupNo(aGroupNo) : "[setAudioData] - invalid channel no: "
            + aGroupNo + ". Must be between 1 and " + 8;

        // theAudioData must not be null. Data that is not flagged as embedded is only logged and
        // is still accepted.
        if (!theAudioData.isEmbedded())
        {
            if (log.isWarnEnabled())
            {
                log.warn("setAudioData - The audio data parameter is not embedded"
                + theAudioData.getURI());
            }

            // we rely on the embedded flag because if the audio data is not
            // embedded it makes little sense to be stored in the embedded
            // audios array
        }

        // Forced to embedded whatever its previous flag, so everything stored in the array reports
        // as embedded.
        theAudioData.setEmbedded(true);
        
        // Replacing a slot drops the previously stored audio data for that group.
        embeddedAudios[aGroupNo - 1] = theAudioData;

        // The video is marked changed only when the incoming audio data is itself marked changed.
        // Storing unchanged data causes no notification.
        if (theAudioData.hasChanged())
        {
            setChanged();
        }

    }

    /**
     * Gets the audio data for the group no <code>aGroupNo</code>.
     * 
     * @param aGroupNo the group no for which the audio data is required
     * @return the audio data for the group no
     */
    public AudioData getAudioData(final int aGroupNo) 
    {
        // The same 1..8 rule as setAudioData. An empty group returns null.
        assert validateGroupNo(aGroupNo) : "[getAudioData] - invalid channel no: "
            + aGroupNo + ". Must be between 1 and " + 8;

        return embeddedAudios[aGroupNo - 1];
    }

    /**
     * Gets all the channel audio data.
     * 
     * @return an array of channel audio data or empty array if no channel audio data are
     *         found
     * @throws DataException if any unrecoverable error occurs while trying to read data
     */
    public Audio[] getEmbeddedAudios() throws DataException
    {
        // Returns the array itself, always 8 long, with null entries for empty groups.
        return embeddedAudios;
    }

    // to be called by the interrogator
    /**
     * Sets the contrast value for the <TT>Video</TT> side.
     * 
     * @param contrast the contrast value
     */
    public void setContrast(final short contrast)
    {
        // No range check and no change flag are applied by these interrogator setters.
        this.contrast = contrast;
    }

    /**
     * Sets the chroma value for the <TT>Video</TT> side.
     * 
     * @param chroma the chroma value
     */
    public void setChroma(final short chroma)
    {
        this.chroma = chroma;
    }

    /**
     * Sets the hue value for the <TT>Video</TT> side.
     * 
     * @param hue the hue value
     */
    public void setHue(final short hue)
    {
        this.hue = hue;
    }

    /**
     * Sets the sharpness gain value for the <TT>Video</TT> side.
     * 
     * @param sharpnessGain the sharpness gain value
     */
    public void setSharpnessGain(final short sharpnessGain)
    {
        this.sharpnessGain = sharpnessGain;
    }

    /**
     * Dumps the content of the data object.
     * 
     * @return the dumped content of the data object as <TT>String</TT>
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
        final StringBuffer result = new StringBuffer();
        // The platform line separator is used, so the dump differs between operating systems.
        final String newLine = System.getProperty("line.separator");
        final String tab = "    ";
        final String level1 = indent + tab;
        final String next = newLine + level1;

        result.append(newLine);
        result.append(indent);

        // The dump order is: the changed flag, the signal number, then the Video accessors,
        // format, aspect ratio, and one line per filled audio slot.
        if (hasChanged())
        {
            result.append("changed=true");
        }
        else
        {
            result.append("changed=false");
        }

        result.append(" signal=");
        result.append(getSignalNumber());

        // Snapshots only the accessors declared on the Video interface, not every field of this
        // class.
        result.append(AccessorsUtil.snapPrimitiveContent(Video.class, this, null, null));

        if (videoFormat != null)
        {
            result.append(next);
            result.append(AccessorsUtil.snapPrimitiveContent(VideoFormat.class,
                videoFormat, null, null));
        }
        
        if (videoAspectRatio != null)
        {
            result.append(next);
            result.append(AccessorsUtil.snapPrimitiveContent(VideoAspectRatio.class,
                videoAspectRatio, null, null));
        }
        
        // Audio lines appear in group order, and null slots add nothing.
        for (AudioData element : embeddedAudios)
        {
            if (element != null)
            {
                result.append(next);
                result.append(AccessorsUtil.snapPrimitiveContent(Audio.class, element,
                    null, null));
            }
        }

        result.append(newLine);

        return result.toString();
    }

    /**
     * @return the timecode
     */
    public Timecode getTimecode()
    {
        return timecode;
    }

    /**
     * @param timecode the timecode to set
     */
    public void setTimecode(final Timecode timecode)
    {
        this.timecode = timecode;
    }
    

    /**
     * @see com.briberia.monako.data.entity.VideoData#getVAR()
     */
    public VideoAspectRatio getVAR()
    {
        return videoAspectRatio;
    }

    
    /**
     * @see com.briberia.monako.data.entity.VideoData#setVAR(com.briberia.monako.data.VideoAspectRatio)
     */
    public void setVAR(final VideoAspectRatio aspectRatio)
    {
        this.videoAspectRatio = aspectRatio;
    }
    

    /**
     * Gets the carrier video detect status. (translated to natural language)
     * 
     * @return the carrier detection status
     */
    public Status getCarrierDetect()
    {
        return getStatus("carrierDetect");
    }

    /**
     * Gets the EAV SAV error status. (translated to natural language)
     * 
     * @return the EAV SAV status
     * @throws DataException if any unrecoverable errors occur when reading from hardware
     */
    public Status getEAV_SAV_Error() throws DataException
    {
        return getStatus("EAV_SAV_Error");
    }

    /**
     * @see com.briberia.monako.data.entity.VideoData#getVideoFormat()
     */
    public VideoFormat getVideoFormat() throws DataException
    {
        return videoFormat;
    }
    
    /**
     * Sets the video format.
     * 
     * @param aVideoFormat the video format to set
     */
    public void setVideoFormat(final VideoFormat aVideoFormat)
    {
        this.videoFormat = aVideoFormat;
    }
    
    
    /**
     * @see com.briberia.monako.data.entity.VideoData#getAllDolbyEValidState()
     */
    public String getAllDolbyEValidState()
    {
        // Joins the states of the filled slots with commas and no trailing separator. For example,
        // with groups 1 and 3 filled the result is "s1,s3". With no slot filled it is "".
        final StringBuilder sb = new StringBuilder();
        String prefix = "";
        
        for (final AudioData element : embeddedAudios)
        {
            if (element != null)
            {
                sb.append(prefix);
                // The first element gets an empty prefix and every later one gets a comma.
                prefix = ",";
                sb.append(element.getDolbyEValidState());
            }
        }
        
        return sb.toString();
    }
    
    /**
     * @see com.briberia.monako.data.entity.VideoData#getAllProgramConfig()
     */
    public String getAllProgramConfig()
    {
        // The same joining rule as getAllDolbyEValidState, applied to the program config.
        final StringBuilder sb = new StringBuilder();
        String prefix = "";
        
        for (final AudioData element : embeddedAudios)
        {
            if (element != null)
            {
                sb.append(prefix);
                prefix = ",";
                sb.append(element.getProgramConfig());
            }
        }
        
        return sb.toString();
    }

}
