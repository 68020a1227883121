package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.VideoFormats;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The implementation of the video format data.
 * 
 * 
 */
public class VideoFormatDataImpl extends AbstractProbingData implements
    VideoFormatData 
{
    /**
     * Used only for the debug dump after setFormat changes the format.
     */
    private static final Log log = LogFactory.getLog(VideoFormatDataImpl.class);
        
    /** The normalized properties of this class.  */
    private static final String[] NORMALIZED_PROPS = {"format"};
    
    /** The current video format. */
    private VideoFormats videoFormat = null;
    
    /** Field value for video format */
    private int horizontalSize = -1;
    
    /** Field value for video format */
    private int verticalSize = -1;
    
    /** Field value for video format */
    private float frequency = -1;
    
    /** Field value for video format */
    private boolean interlaced = true;
    
    /** Field value for video format */
    private int aspectRatioNumerator = -1;
    
    /** Field value for video format */
    private int aspectRatioDenominator = -1;

    /**
	 * Ctr. 
     * 
     * @param aURI the data URI
     * @param theId the data id
     * @param aFriendlyName the user friendly name
     * @param aWriter the writer for sending data commands
     * @param theRegistry a view of the registry for local registration
	 */
    public VideoFormatDataImpl(final URINode aURI, final String theId,
		final String aFriendlyName, final Writer aWriter, 
		final DataRegistry theRegistry)

    {
        super(aURI, DataClassEnum.VIDEO_FORMAT, theId, aFriendlyName, NORMALIZED_PROPS,
            aWriter, theRegistry, null);
    }

    /**
     * Constructor for the subclass.
     * 
     * @param aURI the data URI
     * @param dataClass the DataClassenum giving the class for this instance
     * @param theId the data id
     * @param aFriendlyName the user friendly name
     * @param normalizedProps an Array variable normalized properties
     * @param aWriter the writer for sending data commands
     * @param theRegistry a view of the registry for local registration
     * @param group the group of the video format
     */
    public VideoFormatDataImpl(final URINode aURI, final DataClassEnum dataClass,
        final String theId, final String aFriendlyName, String[] normalizedProps,
        final Writer aWriter, final DataRegistry theRegistry, String group)
    {
        
        super(aURI, dataClass, theId, aFriendlyName, normalizedProps, aWriter, theRegistry, 
            group);
        
    }

    /**
     * Compared by reference. Passing null clears the cached format so getCurrentFormat rebuilds it
     * from the fields.
     */
    private void setCurrentFormat(final VideoFormats aFormat)
    {
        if (videoFormat != aFormat)
        {
            videoFormat = aFormat;
            setChanged();
        }
    }
    
    /**
     * Validates the format properties
     * 
     * @return true if the format properties are valid
     */ 
    private boolean fieldsAreValid()
    {
        // Every size and both aspect ratio parts must be at least 1, and the frequency must not be
        // below 1. The initial -1 values fail, so a fresh object yields INVALID.
        if ((horizontalSize >= 1) && (verticalSize >= 1) && 
            !(frequency < 1) && (aspectRatioNumerator >= 1) && (aspectRatioDenominator >= 1))
        {
            return true;
        }
        return false;
    }
    
    /**
     * This method generates name for a video format
     * 
     * @return the name created from the parameters
     */
    private String generateName()
    {
        final StringBuilder s = new StringBuilder();
        s.append(horizontalSize);
        
        s.append("x");
        s.append(verticalSize);
        
        s.append("@");
        s.append(interlaced ? frequency * 2 : frequency);
        s.append(interlaced ? "i" : "p");
        
        s.append("_");
        s.append(aspectRatioNumerator);
        
        s.append(":");
        s.append(aspectRatioDenominator);

        return s.toString();
    }
    
    /**
     * Determines if the object contains a high definition resolution
     * or not (larger than 720 by 576).
     * @return true if the object contains a high definition resoution
     */
    private boolean isHDResolution()
    {
        // HD when either dimension exceeds the 720x576 limits. For example, 720x576 is not HD,
        // while 1280x720 and 720x608 are.
        return (verticalSize <= 576 && horizontalSize <= 720) ? false : true;
    }
    
    
    /**
     * Gets the current video format. It is created lazily after its properties
     * change, and cached until the next change.
     * 
     * @return the Format, never null
     */
    public VideoFormats getCurrentFormat()
    {
        // Built only when no format is cached. INVALID is cached as well, and stays until a field
        // setter resets the cache to null.
        if (videoFormat == null)
        {
            if (fieldsAreValid())
            {
                final VideoFormats newFormat =
                    VideoFormats.createVideoFormat(generateName(), aspectRatioNumerator, 
                        aspectRatioDenominator, horizontalSize, verticalSize, 
                        frequency, interlaced, 0, 2, isHDResolution());
                videoFormat = newFormat;
            }
            else
            {
                videoFormat = VideoFormats.INVALID;
            }
        }
        return videoFormat;
    }
    
    /**
     * Gets the current video format name.
     * @return the video format name
     */
    public String getCurrentFormatName()
    {
        return getCurrentFormat().getName();
    }   
   
    /**
     * @see com.briberia.monako.data.entity.AbstractData#toString(String)
     */
    @Override
    public String toString(final String indent)
    {
        // Calls getCurrentFormat, so dumping may build and cache the format as a side effect.
        return indent 
            + "Video format - format=" + getFormat()
            + "; name=" + getCurrentFormatName()
            + "; URI=" + getURI();
    }

    /**
     * @return the format
     */
    public int getFormat()
    {
        // Never null: an invalid or unknown format yields the value of INVALID.
        return getCurrentFormat().getValue();
    }

    /**
     * @param aFormat the format to set
     */
    public void setFormat(final int aFormat)
    {
        // A missing cached format always counts as a change. The fields are left as they are, so a
        // later field setter discards this format and rebuilds from the fields.
        if ((videoFormat == null) || (aFormat != videoFormat.getValue()))
        {
            setChanged();
            
            // Unknown codes become INVALID rather than null, which keeps getCurrentFormat from
            // returning null.
            final VideoFormats vf = VideoFormats.getEnum(aFormat);
            if(vf != null)
            {
                setCurrentFormat(vf);
            }
            else
            {
                setCurrentFormat(VideoFormats.INVALID);
            }
            
            if (log.isDebugEnabled())
            {
                log.debug(toString("Changed "));
            }
        }
    }
    
    /**
     * @see com.briberia.monako.data.entity.VideoFormatData#getDisplayableVideoFormatName()
     */
    public String getDisplayableVideoFormatName()
    {
        // the name shown leaves out the aspect ratio part
        final VideoFormats vf = getCurrentFormat();
        // Compared by reference with INVALID, which yields an empty name.
        if (vf == VideoFormats.INVALID)
        {
            return "";
        }
        
        final StringBuilder s = new StringBuilder();
        s.append(vf.getHorizontalSize());
        s.append("x");
        s.append(vf.getVerticalSize());
        s.append("@");
        s.append(vf.isInterlaced() ? vf.getFrequency() * 2 : vf.getFrequency()); 
        s.append(vf.isInterlaced() ? "i" : "p"); 
        
        return s.toString();
    }

    /**
     * @see com.briberia.monako.data.entity.VideoFormatData#setHorizontalSize()
     */
    public void setHorizontalSize(final short horizontalSize)
    {
        // The short is widened to int. Any real change discards the cached format, and the same
        // pattern repeats in the setters below.
        if (this.horizontalSize != horizontalSize) 
        {
            this.horizontalSize = horizontalSize;
            setChanged();
            setCurrentFormat(null);
        }
    }

    /**
     * @see com.briberia.monako.data.entity.VideoFormatData#setVerticalSize()
     */
    public void setVerticalSize(final short verticalSize)
    {
        if (this.verticalSize != verticalSize)
        {
            this.verticalSize = verticalSize;
            setChanged();
            setCurrentFormat(null);
        }
    }

    /**
     * @see com.briberia.monako.data.entity.VideoFormatData#setFrequency()
     */
    public void setFrequency(final float frequency)
    {
        if (this.frequency != frequency)
        {
            this.frequency = frequency;
            setChanged();
            setCurrentFormat(null);
        }
    }

    /**
     * @see com.briberia.monako.data.entity.VideoFormatData#setInterlaced()
     */
    public void setInterlaced(final boolean interlaced)
    {
        if (this.interlaced != interlaced) 
        { 
            this.interlaced = interlaced;
            setChanged();
            setCurrentFormat(null); 
        }
    }
    
    /**
     * @see com.briberia.monako.data.entity.VideoFormatData#setAspectRatioNumerator()
     */
    public void setAspectRatioNumerator(final int arNumerator)
    {
        if (aspectRatioNumerator != arNumerator)
        {
            aspectRatioNumerator = arNumerator;
            setChanged();
            setCurrentFormat(null);
        }
        
    }
    
    /**
     * @see com.briberia.monako.data.entity.VideoFormatData#setAspectRatioDenominator()
     */
    public void setAspectRatioDenominator(final int arDenominator)
    {
        if (aspectRatioDenominator != arDenominator)
        {
            aspectRatioDenominator = arDenominator;
            setChanged();
            setCurrentFormat(null);
        }
        
    }

    /**
     * @see com.briberia.monako.data.entity.VideoFormatData#getDisplayableAspectRatioValue()
     */
    public String getDisplayableAspectRatioValue()
    {
        // Reads the fields, not the cached format, so the result can disagree with a format set
        // through setFormat.
        if (aspectRatioNumerator > 0 && aspectRatioDenominator > 0)
        {
            return aspectRatioNumerator + ":" + aspectRatioDenominator;
        }
        else
        {
            return "";
        }
    }

}
