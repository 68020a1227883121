package com.briberia.monako.sam;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * Base class for probing properties providing details of probing based polling algorithm
 * 
 * 
 */
public abstract class AbstractProbingProperty extends AbstractProperty implements ProbingProperty, XMLSerializable
{
	/**
	 * Reads the probing attributes, then delegates to the property format.
	 */
	protected static final XMLFormat<AbstractProbingProperty> PROBING_PROPERTY_XML_FORMAT = new XMLFormat<AbstractProbingProperty>(AbstractProbingProperty.class)
	{
		@Override
		public void read(InputElement xml, AbstractProbingProperty probingProperty) throws XMLStreamException
		{
		    // Offsets default to a single 0. The value is parsed at once, so a malformed list
		    // fails the read.
		    probingProperty.setOffset(xml.getAttribute("offset","0"));
			probingProperty.setOffsetIndexSelectionCode(xml.getAttribute("offsetIndexSelectionCode","0"));
			// resettable and defaultEnabled are read as strings so that an absent attribute leaves
			// them unset; hasResettable and isEnableStateAllowed then stay false.
			final String resettable = xml.getAttribute("resettable", (String)null);
			if (resettable != null)
				probingProperty.setResettable(Boolean.parseBoolean(resettable));
			// An absent mask gets MAX_HEX_MASK here, not the LONG_HEX_MASK of the field
			// initializer.
			probingProperty.setMask(xml.getAttribute("mask", Mask.MAX_HEX_MASK));
			probingProperty.setDebouncer(xml.getAttribute("debouncer","NO"));
			probingProperty.setDebouncerLatch((Boolean)xml.getAttribute("debouncerLatch", false));
	        // getter and parentType default to empty strings rather than null, because
	        // isDataDriven calls equals on both.
	        probingProperty.setGetter(xml.getAttribute("getter", ""));
            probingProperty.setParentType(xml.getAttribute("parentType",""));
            final String defaultEnabled = xml.getAttribute("defaultEnabled", (String)null);
            if (defaultEnabled != null)
            	probingProperty.setDefaultEnabled(Boolean.parseBoolean(defaultEnabled));
            // The XML default is null, replacing the field's empty string, so toString prints
            // "null".
            probingProperty.setProbeName(xml.getAttribute("probeName",(String)null));
            probingProperty.setProbeAttributeIndex((Integer)xml.getAttribute("probeAttributeIndex",-1));
            // An absent or blank optionId is ignored by setOptionId, so the field stays "" and
            // optionRequired stays false.
            probingProperty.setOptionId(xml.getAttribute("optionId",(String)null));
			PROPERTY_XML_FORMAT.read(xml, probingProperty);
		}
		
		@Override
		public void write(AbstractProbingProperty probingProperty, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

    /**
     * Offsets of the property, parsed from a comma separated list.
     */
    protected final List<Integer> offsets = new ArrayList<Integer>();

    /**
     * Code representing the way the offset is selected; "0" means a fixed offset.
     */
    protected String offsetIndexSelectionCode;

    /** Resettable flag, null when not set */
    private Boolean resettable;

    /** Parsed form of the mask */
    protected Mask maskObject = Mask.DEFAULT;

    /** Mask of the property */
    protected String mask = Mask.LONG_HEX_MASK;

    /**
     * Type of the state debouncer to be used. Default is NO_DEBOUNCER_TYPE, no debouncer.
     */
    protected DebouncerType debouncerType = DebouncerType.NO_DEBOUNCER_TYPE;

    /**
     * Debouncer latch flag. Default is false.
     */
    protected boolean debouncerLatch = false;

	/** Getter used for data driven properties **/
	protected String getter = "";

	/** Parent type associated with the getter **/
	protected String parentType = "";
   /**
	 * Flag indicating if the property is enabled by default.
	 */
    protected boolean defaultEnabled;
    
    /**
     * Flag indicating if the defaultEnabled attribute has been set.
     */
    protected boolean enableStateAllowed = false;

	private String probeName = "";

    /**
     * Index of the probe attribute, -1 when not set.
     */
    private int probeAttributeIndex = -1;

    /**
     * Option identifier, only set when not blank.
     */
    private String optionId = "";

	private boolean optionRequired = false;

    /**
     * @return if the reset indicator has been set.
     */
    public boolean hasResettable()
    {
    	// Tells an explicit value apart from the default that isResettable reports.
    	if(resettable != null)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }

    /**
	 * @return the resettable, true when not set
	 */
	public boolean isResettable()
	{
		// An unset flag counts as resettable.
		if (resettable == null)
		{
			return true;
		}
		else
		{
			return resettable;
		}
	}

	/**
	 * @param resettable the resettable to set
	 */
	public void setResettable(boolean resettable)
	{
		if (resettable)
		{
			this.resettable = Boolean.TRUE;
		}
		else
		{
			this.resettable = Boolean.FALSE;
		}
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public final boolean isEntityProperty()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isProbingProperty()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return toString("    ");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString(String indent)
	{
		StringBuffer result = new StringBuffer();
		final String newLine = System.getProperty("line.separator");
		final String separator = ", ";
		final String tab = "   ";
		final String level1 = indent + tab;

		result.append(indent);
		result.append(AbstractProbingProperty.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(super.toString(level1));

		result.append("offset: ");
		result.append(getOffset());
		result.append(separator);

		result.append("type: ");
		result.append(type);
		result.append(separator);

		result.append("mask: ");
		result.append(mask);
		result.append(separator);
		result.append(separator);

		result.append("max: ");
		result.append(getMax());
		result.append(separator);
		result.append("min: ");
		result.append(getMin());
		result.append(separator);
		result.append("initial: ");
		result.append(getInitial());

		result.append(separator);
		result.append("probeName: ");
		result.append(probeName);
		result.append(separator);
		result.append("probeAttributeIndex: ");
		result.append(probeAttributeIndex);

		if (states != null)
		{
			result.append(separator);
			result.append("states: '");
			result.append(states);
			result.append("'");
		}

		// new line if unit not null
		result.append(newLine);
		if (getUnit() != null)
		{
			result.append(level1);
			result.append("unit: '");
			result.append(getUnit());
			result.append("'");
			result.append(newLine);
		}

		result.append(indent);
		result.append("} //");
		result.append(AbstractProbingProperty.class.getName());
		result.append(newLine);
		return result.toString();
	}

    public String getMask()
    {
	    return this.mask;
    }

	/**
	 * @param aMask The mask of the Property.
	 */
	public void setMask(String aMask)
	{
		// The string and the parsed Mask are always replaced together; assigning either field
		// directly lets them disagree. A null mask keeps a null string but falls back to
		// Mask.DEFAULT.
		this.mask = aMask;
		if (aMask != null)
			maskObject = new Mask(aMask);
		else
			maskObject = Mask.DEFAULT;
	}

	public Mask getMaskObject()
	{
		return maskObject;
	}

	/**
	 * Sets the offset values from a string of comma separated integer values
	 * 
	 * @param allOffsetString a string containing comma separated offset values
	 */
	public void setOffset(String allOffsetString)
	{
	    // Existing offsets are dropped first, so a parse failure leaves only the entries parsed so
	    // far. Example: "4, 8,12" gives [4, 8, 12]. An empty string splits to one empty entry and
	    // throws NumberFormatException, and null throws NullPointerException.
	    offsets.clear();
	    String[] offsetStrings = allOffsetString.split(",");
	    for (String offsetString : offsetStrings)
        {
	        int offset = Integer.parseInt(offsetString.trim());
	        offsets.add(offset);
        }
	}

	public void setOffset(int theOffset)
	{
	    // Replaces only the first offset; any further offsets are kept.
	    setOffset(0,theOffset);
	}
	
    /**
     * Sets the offset of the property at the given index.
     * 
     */
    private void setOffset(int index, int theOffset)
    {
        // Gaps are padded with null, which getOffset would fail to unbox. Only index 0 is ever
        // passed here, so no gap remains after the set.
        while (offsets.size() <= index)
            offsets.add(null);
        offsets.set(index, theOffset);
    }

	/**
	 * Gets the first offset value defined for the property.
	 * @return offset
	 */
	public int getOffset()
	{
	    return getOffset(0);
	}
	
	/**
	 * Gets the offset value defined for the property.
	 * @return offset, 0 if none is defined at this index
	 */
	public int getOffset(int index)
	{
	    // An index past the end reads as 0. A negative index passes this check and makes get
	    // throw.
	    if (offsets.size() <= index) return 0;
	    else return offsets.get(index);
	}
	
    /**
     * @param offsetIndexSelectionCode the offsetIndexSelectionCode to set
     */
    public void setOffsetIndexSelectionCode(String offsetIndexSelectionCode)
    {
        this.offsetIndexSelectionCode = offsetIndexSelectionCode;
    }

    /**
     * @return the offsetIndexSelectionCode
     */
    public String getOffsetIndexSelectionCode()
    {
        return offsetIndexSelectionCode;
    }
    
    public boolean hasVariableOffset()
    {
    	// Any code other than "0", including null, counts as a variable offset.
    	return !"0".equals(getOffsetIndexSelectionCode());
    }

	public DebouncerType getDebouncerType()
	{
		return debouncerType;
	}

	public boolean isDebounced()
	{
		return debouncerType != DebouncerType.NO_DEBOUNCER_TYPE;
	}

	public void setDebouncer(String debouncerType)
	{
		// The XML default "NO" is expected to map to NO_DEBOUNCER_TYPE, which makes isDebounced
		// false.
		this.debouncerType = DebouncerType.getDebouncerType(debouncerType);
	}

	public boolean isDebouncerLatch()
	{
		return debouncerLatch;
	}

	public void setDebouncerLatch(boolean latch)
	{
		this.debouncerLatch = latch;
	}

  /**
     * @return flag indicating if the property is a data driven property
     */
    @Override
    public boolean isDataDriven()
    {
        // Both getter and parentType must be non-empty. A null in either makes this throw
        // NullPointerException.
        if (!this.getter.equals("") && !this.parentType.equals(""))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
    * {@inheritDoc}
    */
	public String getGetter()
	{
		return getter;
	}

	/**
	* {@inheritDoc}
	 */
	public void setGetter(String getter)
	{
		this.getter = getter;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public String getParentType()
    {
        return parentType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setParentType(String parentType)
    {
        this.parentType = parentType;
    }

   /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDefaultEnabled()
    {
        return defaultEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDefaultEnabled(boolean defaultEnabled)
    {
        this.defaultEnabled = defaultEnabled;
        // Calling the setter marks the state as allowed even when the value is false. Only an
        // explicit setting, not the value, enables it.
        this.enableStateAllowed = true;
    }
    
    public boolean isEnableStateAllowed()
    {
		return enableStateAllowed;
	}

	/**
	 * Getter for attribute probeName.
	 * @return the probeName
	 */
	public String getProbeName()
	{
		return probeName;
	}

	/**
	 * Setter API for attribute probeName.
	 * @param probeName the probeName to set
	 */
	public void setProbeName(String probeName)
	{
		this.probeName = probeName;
	}

    /**
     * @return the probeAttributeIndex
     */
    public int getProbeAttributeIndex()
    {
        return this.probeAttributeIndex;
    }

    /**
     * @param probeAttributeIndex the probeAttributeIndex to set
     */
    public void setProbeAttributeIndex(int probeAttributeIndex)
    {
        this.probeAttributeIndex = probeAttributeIndex;
    }
	
	public void setOptionId(String option)
	{
		// A blank option is ignored and keeps the earlier value. Once an option is set,
		// optionRequired cannot be cleared.
		if(StringUtils.isNotBlank(option))
		{
			this.optionId = option;
			this.optionRequired = true;
		}
	}
	
	public String getOptionId()
	{
		return this.optionId;
	}
	
	public boolean isOptionRequired()
	{
		return optionRequired;
	}
}
