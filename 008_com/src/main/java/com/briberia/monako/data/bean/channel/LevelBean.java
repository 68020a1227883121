package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.alarm.SubAlarmBean;

import java.beans.BeanInfo;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;

/**
 *
 * This class represents the equivalent of a XML level node. It has a dataType (video, audio, alarm...) and an int
 * sequence.
 * It also includes a flag to determine if a level is taken into account in the global alarm calculation and the graphical 
 * representation of this contribution.
 */
public class LevelBean extends AbstractBean implements Comparable<LevelBean>
{

	private static final String LEVEL_ID_SEPARATOR = "_";

	//define level BeanInfo
    private static final BeanInfo DEFAULT_LEVEL_BEAN_INFO = new DefaultLevelBeanInfo();
    private static final BeanInfo ALARM_LEVEL_BEAN_INFO = new AlarmLevelBeanInfo();
    private static final BeanInfo OTHERS_LEVEL_BEAN_INFO = new OthersLevelBeanInfo();
    
    //define some constants for level dataType
    public static final String VIDEO_DATA_TYPE = "video";
    public static final String AUDIO_DATA_TYPE = "audio";
    public static final String TEXT_DATA_TYPE = "text";
    public static final String ALARM_DATA_TYPE = "alarm";
    public static final String TIMECODE_DATA_TYPE = "timecode";
    public static final String COLOR_DATA_TYPE = "color";
    public static final String OTHERS_DATA_TYPE = "others";

    /**
     * The static Converter that (un)marshall a LevelBean to (from) a XML document.
     */
    protected static final XMLFormat<LevelBean> LEVEL_XML_FORMAT =
            new XMLFormat<LevelBean>(LevelBean.class)
    {
                    @Override
                    public void read(InputElement xml, LevelBean level) throws XMLStreamException
                    {
                            XML_FORMAT.read(xml, level);

                            // parse the additional attributes from the xml file that we
                            // added to the default implementation
                            level.setSequence(xml.getAttribute("sequence", 0));
                            // Must run before setDataType, which forces this flag to false for any
                            // type other than "alarm", including a missing (null) one. The stored
                            // value therefore only survives on alarm levels.
                            level.setIncludedInGlobalAlarm(xml.getAttribute("includedInGlobalAlarm",true));

                            // dataType defaults to null when the attribute is missing
                            level.setDataType(xml.getAttribute("dataType", (String) null));

                            String contributionText = xml.getAttribute("globalAlarmContribution", SubAlarmBean.Contribution.LEVEL_PASSTHROUGH.toString());
                            // valueOf needs the exact constant name and throws
                            // IllegalArgumentException otherwise. Write stores toString(), so the
                            // round trip depends on toString returning that name.
                            level.setGlobalAlarmContribution(SubAlarmBean.Contribution.valueOf(contributionText));

                    }

                    @Override
                    public void write(LevelBean level, OutputElement xml) throws XMLStreamException
                    {
                            XML_FORMAT.write(level, xml);

                            xml.setAttribute("dataType", level.getDataType());
                            xml.setAttribute("sequence", level.getSequence());
                            xml.setAttribute("includedInGlobalAlarm", level.isIncludedInGlobalAlarm());
                            // Throws NullPointerException if globalAlarmContribution was set to
                            // null.
                            xml.setAttribute("globalAlarmContribution", level.getGlobalAlarmContribution().toString());

                    }
     };

    /**
     * Hold a reference to level dataType once it's read (video, audio, alarm ...).
     * Default value is null
     * */
    private String dataType;

    /** Hold a reference to level sequence once it's read. */
    private int sequence;

    /** Flag to determine if a level is taken into account in the global alarm calculation. */
    private boolean includedInGlobalAlarm = true;
    
    /** level contribution in the alarm calculation. */
    private SubAlarmBean.Contribution globalAlarmContribution = SubAlarmBean.Contribution.LEVEL_PASSTHROUGH;
    
    /**
     * Constructor
     */
    public LevelBean()
    {
    }
    
    /**
     * Constructor
     * @param aLevelId the Level id String.
     */
    public LevelBean(String aLevelId)
    {
        // Splits at the first "_": "audio_3" gives dataType "audio" and sequence 3. A missing
        // separator, a null id, or "video_2_1" leaves no parsable number, so parseInt throws
        // NumberFormatException. The field is set directly, bypassing setDataType, so
        // includedInGlobalAlarm stays true even for non-alarm types.
        dataType = StringUtils.substringBefore(aLevelId, LEVEL_ID_SEPARATOR);
        sequence = Integer.parseInt(StringUtils.substringAfter(aLevelId, LEVEL_ID_SEPARATOR));
        // For "audio_3" the friendly name becomes "audio3".
        this.setFriendlyName(this.getDefaultFriendlyName());
    }

    /**
     * Constructs and returns a String corresponding to the default friendly name (for having a friendly name even if the data are empty)
     * @return the dataType followed by the sequence
     */
    public String getDefaultFriendlyName() {
        // A null dataType contributes nothing: sequence 5 gives "5".
        return StringUtils.defaultString(dataType) + Integer.toString(sequence);
    }

    	
    /**
     * @return the includedInGlobalAlarm
     */
    public boolean isIncludedInGlobalAlarm()
    {
            return includedInGlobalAlarm;
    }

    /**
     * @param includedInGlobalAlarm the includedInGlobalAlarm to set
     */
    public void setIncludedInGlobalAlarm(boolean includedInGlobalAlarm)
    {
            this.includedInGlobalAlarm = includedInGlobalAlarm;
    }

    /**
     * @return the globalAlarmContribution
     */
    public SubAlarmBean.Contribution getGlobalAlarmContribution()
    {
            return globalAlarmContribution;
    }

    /**
     * @param value the globalAlarmContribution to set
     */
    public void setGlobalAlarmContribution(SubAlarmBean.Contribution value)
    {
            this.globalAlarmContribution = value;
    }

    /**
     * Returns the dataType of this level.
     * @return the dataType
     */
    public String getDataType()
    {
        return dataType;
    }

    /**
     * Sets the dataType of this level.
     * @param aDataType the dataType to set
     */
    public void setDataType(String aDataType)
    {
        this.dataType = aDataType;
		//only alarm levels may be part of the calculation
        if (!ALARM_DATA_TYPE.equals(aDataType)) {
            // This only ever clears the flag. Setting "alarm" afterwards does not turn it back on.
            this.setIncludedInGlobalAlarm(false);
        }
    }

    /**
     * Returns the sequence number of this level.
     * @return the sequence
     */
    public int getSequence()
    {
            return sequence;
    }

    /**
     * Sets the sequence number of this level.
     * @param aSequence the sequence to set
     */
    public void setSequence(int aSequence)
    {
            this.sequence = aSequence;
    }

	/**
	 * return the built levelId form dataType and sequence
	 * @return the String built as follow : [dataType]_[sequence]
	 */
	public String retrieveLevelId() {
		// Inverse of the String constructor: "audio_3". With a null dataType this gives "_3",
		// which parses back with dataType "" rather than null.
		return StringUtils.defaultString(dataType) + LEVEL_ID_SEPARATOR + Integer.toString(sequence);
	}

	
	/**
	 * equals and hashCode are built on this text, so every value appended here takes part in
	 * equality. Because the class name is included, a subclass instance never equals a LevelBean.
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("[");
		buff.append(this.getClass().getName());
		buff.append(" - dataType='");
		buff.append(dataType);
		buff.append("' sequence='");
		buff.append(sequence);
		buff.append("' friendlyName='");
		buff.append(getFriendlyName());
		buff.append("' path='");
		buff.append(getPath());
		buff.append("' includedInGlobalAlarm='");
		buff.append(isIncludedInGlobalAlarm());
		buff.append("' globalAlarmContribution='");
		buff.append(getGlobalAlarmContribution());
		
		buff.append("']");
		return buff.toString();
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof LevelBean))
			return false;
		LevelBean other = (LevelBean) o;
		// Equal only when dataType, sequence, friendlyName, path, flag and contribution all render
		// identically.
		return other.toString().equals(this.toString());
	}

	public int hashCode()
	{
		return this.toString().hashCode();
	}


        /*
         * (non-Javadoc)
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo(LevelBean levelBean) {
            
            // Only dataType and sequence are compared, with a null dataType sorting first. Levels
            // that differ only in other fields compare as 0 while equals is false, so a sorted set
            // or map keeps just one of them.
            return new CompareToBuilder().append( dataType ,  levelBean.dataType )
                                         .append( sequence , levelBean.sequence  ).toComparison();
            
        }


    /**
     * Return an instance of BeanInfo that will be used to introspect information
     * about the bean. 
     * Note that it will have to match name and type of the Bean's related 
     * properties and function. Furthermore, methods are called with Reflexion Calls
     * which is slow compare to Bean operator.
     */
    public BeanInfo getBeanInfo()
    {
        BeanInfo ret = null;
        
        // StringUtils.equals accepts null, so a level without a dataType gets the default
        // BeanInfo.
        if (StringUtils.equals(ALARM_DATA_TYPE, this.getDataType())) {
            ret = ALARM_LEVEL_BEAN_INFO;
        }
        else if (StringUtils.equals(OTHERS_DATA_TYPE, this.getDataType())) {
            ret = OTHERS_LEVEL_BEAN_INFO;
        }
        else {
            ret = DEFAULT_LEVEL_BEAN_INFO;
        }
       
        return ret;
    }


}
