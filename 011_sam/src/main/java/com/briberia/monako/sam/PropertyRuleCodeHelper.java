package com.briberia.monako.sam;

import com.briberia.monako.data.PrimitivePropertyType;

import org.apache.commons.lang.mutable.Mutable;
import org.apache.commons.lang.mutable.MutableByte;
import org.apache.commons.lang.mutable.MutableDouble;
import org.apache.commons.lang.mutable.MutableFloat;
import org.apache.commons.lang.mutable.MutableInt;
import org.apache.commons.lang.mutable.MutableLong;
import org.apache.commons.lang.mutable.MutableShort;

/**
 * Helpers for the results of {@link PropertyRuleCode}.
 */
public final class PropertyRuleCodeHelper
{
	private PropertyRuleCodeHelper()
	{
	}

	/** @return a new mutable holder of the given type; a double holder when the type is not known */
	public static Mutable newMutable(PrimitivePropertyType type)
	{
		switch (type == null ? 0 : type.getValue())
		{
		case PrimitivePropertyType.BYTE_VALUE:
			return new MutableByte();
		case PrimitivePropertyType.SHORT_VALUE:
			return new MutableShort();
		case PrimitivePropertyType.INTEGER_VALUE:
			return new MutableInt();
		case PrimitivePropertyType.LONG_VALUE:
			return new MutableLong();
		case PrimitivePropertyType.FLOAT_VALUE:
			return new MutableFloat();
		default:
			return new MutableDouble();
		}
	}
}
