package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.exception.OutOfRangeException;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Base class of every property of the model.
 * <p>
 * XML attributes: type, states, min, max, initial, unit, format, applyAllGroup, applyAllVisible,
 * xEditCategory, signalMultiplierOffset, readLengthGetter, invalidValue, then those of
 * {@link AbstractModel}.
 * </p>
 */
public abstract class AbstractProperty extends AbstractModel implements Property, XMLSerializable
{
	protected static final XMLFormat<AbstractProperty> PROPERTY_XML_FORMAT = new XMLFormat<AbstractProperty>(AbstractProperty.class)
	{
		@Override
		public void read(InputElement xml, AbstractProperty property) throws XMLStreamException
		{
			property.setType(xml.getAttribute("type", (String) null));
			property.setStates(xml.getAttribute("states", (String) null));
			property.setMin(xml.getAttribute("min", 0));
			property.setMax(xml.getAttribute("max", 0));
			String initial = xml.getAttribute("initial", (String) null);
			if (initial != null)
				property.setInitial(Long.decode(initial.trim()).intValue());
			property.setUnit(xml.getAttribute("unit", (String) null));
			property.setFormat(xml.getAttribute("format", (String) null));
			property.setApplyAllGroup(xml.getAttribute("applyAllGroup", (String) null));
			property.setApplyAllVisible(xml.getAttribute("applyAllVisible", false));
			property.setXEditCategory(xml.getAttribute("xEditCategory", (String) null));
			property.setSignalMultiplierOffset(xml.getAttribute("signalMultiplierOffset", 0));
			property.setReadLengthGetter(xml.getAttribute("readLengthGetter", (String) null));
			String invalidValue = xml.getAttribute("invalidValue", (String) null);
			if (invalidValue != null)
				property.setInvalidValue(Integer.decode(invalidValue.trim()));
			MODEL_XML_FORMAT.read(xml, property);
		}

		@Override
		public void write(AbstractProperty property, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	/** The type attribute, as written in the model */
	protected String type;

	/** The state table, as written in the model */
	protected String states;

	private Type parsedType;
	private State[] statesLookup;
	private int min;
	private int max;
	private int initial;
	private boolean initialSet;
	private String unit;
	private String format;
	private String applyAllGroup;
	private boolean applyAllVisible;
	private String xEditCategory;
	private int signalMultiplierOffset;
	private String readLengthGetter;
	private Integer invalidValue;
	private RuleSet ruleSet;
	private Rule normalizationRule;

	public DataCategories getPropertyCategory()
	{
		return DataCategories.PROPERTY;
	}

	@Override
	public boolean isProperty()
	{
		return true;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
		this.parsedType = null;
	}

	public Type getParsedType()
	{
		if (parsedType == null)
			parsedType = Type.parse(type);
		return parsedType;
	}

	public PrimitivePropertyType getPrimitiveType()
	{
		return getParsedType().getPrimitiveType();
	}

	public String getStates()
	{
		return states;
	}

	public void setStates(String states)
	{
		this.states = states;
		this.statesLookup = null;
	}

	public boolean hasStates()
	{
		return states != null && states.trim().length() > 0;
	}

	/**
	 * Status properties read their table with the status states (normal, warning, error...), the
	 * other properties and the text statuses with free state names.
	 */
	public State[] getStatesLookup()
	{
		if (statesLookup == null && hasStates())
			statesLookup = isStatus() && !isTextual() ? StatusState.parseStates(states) : StateValue.parseStates(states);
		return statesLookup;
	}

	public State getStateProperty(short key) throws OutOfRangeException
	{
		State[] lookup = getStatesLookup();
		if (lookup == null || key < 0 || key >= lookup.length || lookup[key] == null)
			throw new OutOfRangeException("Property '" + getId() + "' has no state of key " + key);
		return lookup[key];
	}

	public int getMin()
	{
		return min;
	}

	public void setMin(int min)
	{
		this.min = min;
	}

	public int getMax()
	{
		return max;
	}

	public void setMax(int max)
	{
		this.max = max;
	}

	public int getInitial()
	{
		return initial;
	}

	public void setInitial(int initial)
	{
		this.initial = initial;
		this.initialSet = true;
	}

	public boolean hasInitial()
	{
		return initialSet;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public String getApplyAllGroup()
	{
		return applyAllGroup;
	}

	public void setApplyAllGroup(String applyAllGroup)
	{
		this.applyAllGroup = applyAllGroup;
	}

	public boolean isApplyAllVisible()
	{
		return applyAllVisible;
	}

	public void setApplyAllVisible(boolean applyAllVisible)
	{
		this.applyAllVisible = applyAllVisible;
	}

	public String getXEditCategory()
	{
		return xEditCategory;
	}

	public void setXEditCategory(String xEditCategory)
	{
		this.xEditCategory = xEditCategory;
	}

	/** @return the distance between the values of two consecutive signals, 0 when not set */
	public int getSignalMultiplierOffset()
	{
		return signalMultiplierOffset;
	}

	public void setSignalMultiplierOffset(int signalMultiplierOffset)
	{
		this.signalMultiplierOffset = signalMultiplierOffset;
	}

	public boolean hasSignalMultiplierOffset()
	{
		return signalMultiplierOffset != 0;
	}

	/** @return the getter of the data giving how many bytes of an array to read, or null to read all */
	public String getReadLengthGetter()
	{
		return readLengthGetter;
	}

	public void setReadLengthGetter(String readLengthGetter)
	{
		this.readLengthGetter = readLengthGetter;
	}

	/** @return true when a raw value marks the property as invalid */
	public boolean isInvalidValueSupported()
	{
		return invalidValue != null;
	}

	/** @return the raw value marking the property as invalid, or null */
	public Integer getInvalidValue()
	{
		return invalidValue;
	}

	public void setInvalidValue(Integer invalidValue)
	{
		this.invalidValue = invalidValue;
	}

	public boolean isStatus()
	{
		return false;
	}

	public boolean isTextual()
	{
		return false;
	}

	public boolean isThreshold()
	{
		return false;
	}

	public boolean isDetected()
	{
		return false;
	}

	public boolean isMeasurement()
	{
		return false;
	}

	public boolean isControl()
	{
		return false;
	}

	public boolean isCalibration()
	{
		return false;
	}

	public boolean isOption()
	{
		return false;
	}

	public boolean isSimple()
	{
		return false;
	}

	/** @return true when the property holds one of a table of states */
	public boolean isState()
	{
		return hasStates();
	}

	/** @return true when the property holds a plain number */
	public boolean isPrimitive()
	{
		return !hasStates();
	}

	public boolean isEntityProperty()
	{
		return false;
	}

	public boolean isProbingProperty()
	{
		return false;
	}

	public boolean isDataDriven()
	{
		return false;
	}

	public RuleSet getRuleSet()
	{
		return ruleSet;
	}

	public void setRuleSet(RuleSet ruleSet)
	{
		this.ruleSet = ruleSet;
	}

	public Rule getNormalizationRule()
	{
		return normalizationRule;
	}

	public void setNormalizationRule(Rule rule)
	{
		this.normalizationRule = rule;
	}

	public boolean hasRule()
	{
		return normalizationRule != null;
	}

	public Rule getRule()
	{
		return normalizationRule;
	}

	public PropertyRuleCode getRuleCode()
	{
		return normalizationRule == null ? null : normalizationRule.getRuleCode();
	}

	@Override
	public String toString(String indent)
	{
		return super.toString(indent);
	}

	//----- Visitor Pattern: a property adds itself to the data group that holds it

	@Override
	public void visit(AbstractProbingDataGroup v)
	{
		v.addProperty(this);
	}

	@Override
	public void visit(Device v)
	{
		v.addProperty(this);
	}

	@Override
	public void visit(Cluster v)
	{
		v.addProperty(this);
	}

	@Override
	public void visit(Frame v)
	{
		v.addProperty(this);
	}

	@Override
	public void visit(Entity v)
	{
		v.addProperty(this);
	}

	@Override
	public void visit(EntityPrototype v)
	{
		v.addProperty(this);
	}
}
