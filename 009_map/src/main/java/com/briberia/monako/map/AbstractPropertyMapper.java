/*
 * Decodes one bit field of a probe read buffer into a property value, after first deciding whether
 * the property may be read at all. read checks scheduling and marks the data valid. isReadable
 * then applies three gates in order: the "enabled" calibration, the state of the required option,
 * and the parent entity's readability or card plug state. Depending on the outcome, read calls the
 * subclass's map or its reset. toValue extracts the field at the buffer index according to the
 * primitive type, applyRule optionally passes a number through the model's rule code, and the
 * typed getters convert whatever value the data object currently holds.
 */
package com.briberia.monako.map;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.PrimitivePropertyData;
import com.briberia.monako.data.entity.StateCalibration;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.rule.ExecutionException;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.PropertyRuleCode;
import com.briberia.monako.sam.PropertyRuleCodeHelper;

import java.nio.ByteBuffer;

import org.apache.commons.lang.mutable.Mutable;
import org.apache.commons.lang.mutable.MutableDouble;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractPropertyMapper extends AbstractMapper implements PropertyMapper {
	private static Log log = LogFactory.getLog(AbstractPropertyMapper.class);

	/**
	 * List of fields giving access to corresponding mask info : 
	 */
	protected final ProbingProperty modelProperty;
	protected final PrimitivePropertyType primitiveType;
	protected final int primitiveTypeOrdinalValue;
	protected final Class propertyClassType;
	protected final Mask mask;
	/**
	 * Applied after the raw value is shifted right by firstBitIndex, so it selects the field
	 * counted from bit 0.
	 */
	protected final long shiftedMask;
	protected final byte lastBitIndex; 
	protected final byte firstBitIndex; 

	public final static String VALUE_PARAMETER_NAME = "value";
	public final static String MIN_NAME = "min";
	public final static String MAX_NAME = "max";
	public final static String INIT_NAME = "initial";
	
	/**
	 * The initial raw value taken from the model property.
	 */
	protected final long rawInitialValue;
	/**
	 * Null when the model property has no rule; hasRule and applyRule branch on this.
	 */
	private PropertyRuleCode ruleCode = null;
	/**
	 * Reused rule argument, created only together with ruleCode and holding rawInitialValue until
	 * the first applyRule call.
	 */
	private MutableDouble value;
	/**
	 * Created on the first applyRule call and reused afterwards, so each call overwrites the
	 * object returned by the previous one.
	 */
	private Mutable resultValue;

	/**
	 * The 'maskedValue' field stores the decoded value.
	 */
	protected int maskedValue;

	protected final EntityPropertyData propertyData;
	
	/**
	 * Mapper of the data's parent, looked up by URI in isReadable and kept once a non-null mapper
	 * is found.
	 */
	private BufferReader parent = null;
	/**
	 * Set together with optionData by initOptionMapper; while it stays null, the search is
	 * repeated on each isOptionEnabled call.
	 */
	private BufferReader optionMapper = null;
	private Option optionData = null;
	/**
	 * Stays null unless the data property is a data-level ProbingProperty; with null, isEnabled
	 * always answers true.
	 */
	private StateCalibration enabledCalibration;

	
	/**
	 * Create a new property mapper.
	 * @param theOID is the mapper OID
	 * @param aModelProperty is the model property
	 * @param index is the buffer index of the property
	 * @param aDataProperty is the data property
	 * @throws DataException 
	 */
	public AbstractPropertyMapper(String theOID, ProbingProperty aModelProperty, 
			int index, EntityPropertyData aDataProperty) throws DataException {
		super(theOID, aDataProperty.getURI(), index, aDataProperty, aModelProperty, aDataProperty.getDataCategory());
		modelProperty = aModelProperty;
		propertyData = aDataProperty;
		if (aDataProperty instanceof com.briberia.monako.data.ProbingProperty) {
			enabledCalibration = (StateCalibration) ((com.briberia.monako.data.ProbingProperty) aDataProperty).getCalibration("enabled");
		}
		mask = modelProperty.getMaskObject();
		firstBitIndex = (byte)mask.getFirstBitIndex();
		lastBitIndex = (byte)mask.getLastBitIndex();
		// The shifted mask is kept at its full width.
		shiftedMask = mask.getShiftedMask();

		primitiveType = modelProperty.getPrimitiveType();
		if (primitiveType == null) {
			// Rejected here because the class type, the ordinal code and toValue's switch all
			// depend on the primitive type.
			throw new IllegalArgumentException("AbstractPropertyMapper.<cinit> - The model property primitive type is undefined for entityPropertyData with URI: " + aDataProperty.getURI());
		}
		propertyClassType = primitiveType.getClassType();
		primitiveTypeOrdinalValue = primitiveType.getValue();

		rawInitialValue = modelProperty.getInitial();
		// Holds the initial value truncated to int until a subclass stores a decoded one.
		maskedValue = (int)rawInitialValue;
		
		if (modelProperty.hasRule()) {
			ruleCode = aModelProperty.getRuleCode();
			value = new MutableDouble(rawInitialValue);
		}
		// Non-status properties and textual statuses reset now, while other statuses skip it.
		// Because this is an overridden method called from the superclass constructor, subclass
		// field initializers have not yet run when it executes.
		if (!isStatus() || isTextual()) {
			reset(System.currentTimeMillis());
		}
	}

	public abstract void reset(long timestamp) throws DataException ;
	
	public boolean hasRule() {
		if (ruleCode == null) return false;
		return true;
	}

	public final DataCategories getPropertyCategory() {
		return propertyData.getDataCategory();
	}

	/**
	 *  All mappers should redefine this method.
	 *  @see PropertyMapper#isDataMapper()
	 */
	public boolean isDataMapper() {
		return false;
	}

	/**
	 *  All property mappers should redefine this method.
	 *  @see PropertyMapper#isPropertyMapper()
	 */
	public boolean isPropertyMapper() {
		return true;
	}

	public Mask getMask() {
		return mask;
	}

	public EntityPropertyData getEntityPropertyData() {
		return propertyData;
	}

	public Property getModelProperty() {
		return modelProperty;
	}

	public void read(ByteBuffer aBuffer, long timestamp) throws DataException {
		// First check if the update of this property is required :
		if (! isReadScheduled()) return;
		// The mapper reads all mapped properties if the parent entities are plugged.
		data.setValid(true);
		boolean readable = isReadable(aBuffer, timestamp);
		if (readable) {
			map(aBuffer, timestamp);
		} else {
			// An unreadable property is reset with the same timestamp instead of being decoded.
			reset(timestamp);
		}
	}

	public void read(ByteBuffer aReadBuffer) throws DataException {
		read(aReadBuffer,System.currentTimeMillis());
	}

	public long toValue(ByteBuffer aBuffer) {
		long newValue = 0L;
		// The codes are 10 byte, 20 short, 30 int, 40 long and 50 char; 60 (float) and any other
		// code fall to the default branch.
		switch (primitiveTypeOrdinalValue) {
		case 50: { // char
			char rawData = aBuffer.getChar(index);
			// char is unsigned, so the shift brings in zeros from the left.
			char maskedData = (char)(((rawData >>> firstBitIndex) & shiftedMask));
			newValue = maskedData;
		} break;

		case 10: { // byte
			byte rawData = aBuffer.get(index);
			// With firstBitIndex 4 and shiftedMask 0x0F, a raw byte 0x5A gives (0x5A >>> 4) & 0x0F
			// = 5.
			byte maskedData = (byte)(((rawData >>> firstBitIndex) & shiftedMask));
			newValue = maskedData;
		} break;

		case 20: { // short
			short rawData = aBuffer.getShort(index);
			short maskedData = (short)(((rawData >>> firstBitIndex) & shiftedMask));
			newValue = maskedData;
		} break;

		case 30: { // int
			int rawData = aBuffer.getInt(index);
			int maskedData = (int)(((rawData >>> firstBitIndex) & shiftedMask));
			newValue = maskedData;
		} break;

		case 40: { // long
			// A long-typed property reaching this method fails here instead of being decoded.
			throw new IllegalArgumentException("Long primitive data decoding is not supported in interpreded mapper");
		} 

		default :
			throw new IllegalStateException("toValue - This is a bug in the switch case statement: Unkonwn primitive property type value: " + primitiveTypeOrdinalValue);
		}
		return newValue;
	}

	protected int toMaskedValue( ByteBuffer aBuffer) {
		// Narrows the decoded long to its low 32 bits.
		return (int)toValue(aBuffer);
	}

	/**
	 * With a rule, the number is written into the shared argument and evaluated, and the result is
	 * stored in a Mutable whose type comes from the rule's result type. Without a rule, the input
	 * is wrapped unchanged in a MutableDouble. Either way, the same object is returned on every
	 * call.
	 */
	protected Mutable applyRule(double newValue) {
		if (ruleCode != null) {
			try {
				value.setValue(newValue);
				Object result = ruleCode.evaluate(value);
				if (resultValue == null) {
					// TODO Opt: this could be moved to a reset method.
					resultValue = PropertyRuleCodeHelper.newMutable(ruleCode.getResultType());
				}
				resultValue.setValue(result);
			} catch (ExecutionException e) {
				// Only the message of the ExecutionException is carried into the unchecked
				// exception, not the exception itself as a cause.
				throw new IllegalStateException("applyRule - Failed to apply the post-processing function: " + e.getMessage());
			}
		} else {
			if (resultValue == null) {
				resultValue = new MutableDouble(newValue);
			} else {
				((MutableDouble) resultValue).setValue(newValue);
			}
		}
		return resultValue;
	}

	public long getMaskedValue() {
		return maskedValue;
	}

	public Object getDataValue() {
		Object result = null;
		if (isStatus()) {
			// For status data the result is a StatusState rather than a number.
			result = ((StatusData)getData()).getStatusState();
		} else {
			PrimitivePropertyData propertyData = (PrimitivePropertyData) getData();
			// With no data object the result is null, and the numeric getters then return 0.
			if (propertyData != null) {
				result = propertyData.getValue();
			}
		}
		return result;
	}

	public PrimitivePropertyType getDataType() {
		PrimitivePropertyType result = null;
		Object value = getDataValue();
		if (value != null) {
			result = PrimitivePropertyType.getEnum(value);
		}
		return result;
	}

	public byte getByteValue() {
		byte result = 0;
		Number value = getNumberValue();
		if (value == null) {
			return result;
		}
		return value.byteValue();
	}

	public char getCharValue() {
		char result = 0;
		Object value = getDataValue();
		if (value == null) {
			return result;
		}
		// Dispatches on the runtime type of the stored value, not on the model type. A float
		// 65.7f, for example, becomes (char)65, and unlisted types leave 0.
		switch(getDataType().getValue()) {
		case 10 : // byte
			result = (char)((Byte)value).byteValue();
			break;
		case 50 : // char
			result = ((Character)value).charValue();
			break;
		case 60 : // float
			result = (char)((Float)value).floatValue();
			break;
		case 30 : // int
			result = (char)((Integer)value).intValue();
			break;
		case 40 : // long
			result = (char)((Long)value).longValue();
			break;
		case 20 : // short
			result = (char)((Short)value).shortValue();
			break;
		default :
			break;
		}
		return result;
	}

	private Number getNumberValue() {
		// The numeric getters rely on this cast of whatever getDataValue returns.
		return (Number) getDataValue();
	}

	public float getFloatValue() {
		float result = 0;
		Number value = getNumberValue();
		if (value == null) {
			return result;
		}
		return value.floatValue();
	}

	public int getIntValue() {
		int result = 0;
		Number value = getNumberValue();
		if (value == null) {
			return result;
		}
		return value.intValue();
	}

	public long getLongValue() {
		long result = 0;
		Number value = getNumberValue();
		if (value == null) {
			return result;
		}
		return value.longValue();
	}

	public short getShortValue() {
		short result = 0;
		Number value = getNumberValue();
		if (value == null) {
			return result;
		}
		return value.shortValue();
	}

	protected abstract void map(ByteBuffer aBuffer, long timestamp) throws DataException;
	
	public boolean isControl() {
		return propertyData.getDataCategory().equals(DataCategories.CONTROL);
	}

	public boolean isMeasurement() {
		return propertyData.getDataCategory().equals(DataCategories.MEASUREMENT);
	}

	public boolean isSimple() {
		return propertyData.getDataCategory().equals(DataCategories.PROPERTY);
	}

	public boolean isStatus() {
		return propertyData.getDataCategory().equals(DataCategories.STATUS);
	}

	public boolean isTextual() {
		if (isStatus()) {
			// Only status properties can be textual; their data property is read as a Status.
			Status status = (Status) propertyData;
			return status.isTextual();
		}
		else {
			return false;
		}
	}

	public int getMaxPropertiesIdx() {
		// A single property occupies only its own buffer index.
		return index;
	}

	/**
	 * @return true if this property is ennabled. If
	 * the enabled state calibration obtained from the 
	 * associated data property has FALSE value, the method
	 * returns false otherwise true. 
	 */
	protected boolean isEnabled() {
		if ((enabledCalibration != null) && 
				(enabledCalibration.getCurrentState() == StateValue.FALSE)) {
			return false;
		}
		return true;
	}
	
	/**
	 * @return true if this property's option is ennabled or if there is no option for this property.
	 */
	protected boolean isOptionEnabled(ByteBuffer aBuffer, long timestamp) throws DataException {
	    // Returns false only when a required option was found and its state name equals the
	    // LEVEL_DISABLED name.
	    if (isOptionRequired()) {
	        if (optionMapper == null) {
	            initOptionMapper();
	        }
	        if (optionMapper != null) {
	            // check need for update
	            if (optionData.getTimestamp() < (timestamp - 10000)) {
	                boolean lowPriority = optionData.isLowPriority();
	                // The option's low-priority flag is lifted only for this read and then
	                // restored.
	                if (lowPriority) {
	                    optionData.forceHighPriority(true);                   
	                }
	                optionMapper.read(aBuffer, timestamp);
	                if (lowPriority) {
	                    optionData.forceHighPriority(false);                   
	                }                
	            }	            
	            return !optionData.getStateName().equals(StatusState.LEVEL_DISABLED.getName());
	        }
	    }
	    // Reached when no option is required or no option mapper could be found; both cases count
	    // as enabled.
	    return true;
	    
	}
	
	private boolean isOptionRequired() {
	    return modelProperty.isOptionRequired();
	}

	private void initOptionMapper() {
        // The search starts at the data's parent and climbs one level per loop pass.
        Data parentData = getData().getParent();
        boolean found = false;
        while(!found && parentData != null) {
            // Only CardData ancestors are searched, and the climb continues past a card that has
            // no matching option.
            if (parentData instanceof CardData) {           
                Option[] options = ((CardData)parentData).getOptionsArray();
                for(Option option : options) {                    
                    if(option.getId().equals(modelProperty.getOptionId())) {
                        optionMapper = getMapperRegistry().get(option.getURI());
                        // An option whose id matches but has no registered mapper is skipped, and
                        // the search goes on.
                        if (optionMapper != null) {
                            optionData = option;
                            found = true;
                            break;                           
                        }
                    }
                }
            }
            parentData = parentData.getParent();   
        }
        if (!found) {
            // Logged on each failed search, because the lookup is retried on every call while
            // optionMapper stays null.
            log.error("Could not find option with id: " + modelProperty.getOptionId() 
                    + " for " + getURI().toString());
        }        
	}

	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		if (!isEnabled()) {
			return false;
		}
		if (!isOptionEnabled(aBuffer, timestamp)) {
		    return false;
		}
		
		// Stays true when the parent mapper is neither an EntityMapper nor a CardMapper, or when
		// none is registered.
		boolean parentDetected = true;
		if (this.parent == null) {
			Data parent = getData().getParent();
			// Looked up from the parent data's URI; the result is null when nothing is registered
			// for it.
			this.parent = getMapperRegistry().get(parent.getURI());
		}
		if (this.parent instanceof EntityMapper) {
			// The parent entity's own checks decide readability, so it recurses up the chain of
			// entity mappers.
			parentDetected = ((EntityMapper)this.parent).isReadable(aBuffer, timestamp);
		} else if (this.parent instanceof CardMapper) {
		    CardMapper cm = ((CardMapper)this.parent);
		    parentDetected = cm.isPlugged();
		}

		return parentDetected;
	}

	
	
	/**
	 * {@inheritDoc} 
	 */	
	public String toString() {
		// The default indent is four spaces; nested parts go one and two tab widths deeper.
		return toString("    ");
	}
	
	/**
	 * {@inheritDoc} 
	 */	
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String tab = "    ";
		String level1 = indent + tab;
		String level2 = level1 + tab;
		result
			.append(indent)
			.append(AbstractPropertyMapper.class.getName())
			.append(" {")
			.append(newLine)
			// Add super class data :
			.append(super.toString(level1))
			.append(level1).append("modelProperty: ").append(modelProperty.toString(level2)).append(newLine)
			.append(level1).append("entityPropertyData: ").append(propertyData.toString(level2)).append(newLine)
			.append(level1).append("mask: ").append(mask.toString(level2)).append(newLine)
			.append(indent).append("} // ").append(AbstractPropertyMapper.class.getName()).append(newLine);
		return result.toString();
	}

	public final PropertyRuleCode getRuleCode() {
		return ruleCode;
	}
	
	public void setTimecodeDataMapper(TimecodeDataMapper timecodeMapper) {
		// Only AbstractProbingPropertyData accepts a timecode source; other data types ignore the
		// call.
		if (propertyData instanceof AbstractProbingPropertyData) {
			((AbstractProbingPropertyData) propertyData).setTimecodeSource(timecodeMapper);
		}
	}
}
