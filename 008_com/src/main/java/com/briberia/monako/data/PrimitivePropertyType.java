package com.briberia.monako.data;

import com.briberia.commons.lang.HexaConverter;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.enums.ValuedEnum;
import org.apache.commons.lang.mutable.MutableByte;
import org.apache.commons.lang.mutable.MutableDouble;
import org.apache.commons.lang.mutable.MutableFloat;
import org.apache.commons.lang.mutable.MutableInt;
import org.apache.commons.lang.mutable.MutableLong;
import org.apache.commons.lang.mutable.MutableShort;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Enumeration of primitive types. Each holds its primitive class, wrapper class, optional mutable
 * class, byte size and derived bit size.
 */
public class PrimitivePropertyType extends ValuedEnum {

    private static Log log = LogFactory.getLog(PrimitivePropertyType.class);

    public static final String HEX_FORMAT_PREFIX = "0x";

    public static final int BYTE_VALUE = 10;
    public static final int SHORT_VALUE = 20;
    public static final int INTEGER_VALUE = 30;
    public static final int LONG_VALUE = 40;
    public static final int CHAR_VALUE = 50;
    public static final int FLOAT_VALUE = 60;
    public static final int DOUBLE_VALUE = 70;

    public static final String BYTE_NAME = "byte";
    public static final String SHORT_NAME = "short";
    public static final String INTEGER_NAME = "integer";
    public static final String LONG_NAME = "long";
    public static final String CHAR_NAME = "char";
    public static final String FLOAT_NAME = "float";
    public static final String DOUBLE_NAME = "double";

    /**
     * Bit size bounds. 64 equals the bit size of LONG and DOUBLE, which are 8 bytes times 8.
     */
    public static final byte MAX_BIT_SIZE = 64;
    public static final byte MIN_BIT_SIZE = 1;

    public static final byte BYTE_BYTE_SIZE = 1;
    public static final byte SHORT_BYTE_SIZE = 2;
    public static final byte INT_BYTE_SIZE = 4;
    public static final byte LONG_BYTE_SIZE = 8;
    public static final byte CHAR_BYTE_SIZE = 2;
    public static final byte FLOAT_BYTE_SIZE = 4;
    public static final byte DOUBLE_BYTE_SIZE = 8;

    public static final byte BITS_PER_BYTE = 8;

    public static final PrimitivePropertyType BYTE = new PrimitivePropertyType(BYTE_NAME, BYTE_VALUE, byte.class, Byte.class, MutableByte.class,
            BYTE_BYTE_SIZE);
    public static final PrimitivePropertyType SHORT = new PrimitivePropertyType(SHORT_NAME, SHORT_VALUE, short.class, Short.class, MutableShort.class,
            SHORT_BYTE_SIZE);
    public static final PrimitivePropertyType INTEGER = new PrimitivePropertyType(INTEGER_NAME, INTEGER_VALUE, int.class, Integer.class, MutableInt.class,
            INT_BYTE_SIZE);
    public static final PrimitivePropertyType LONG = new PrimitivePropertyType(LONG_NAME, LONG_VALUE, long.class, Long.class, MutableLong.class,
            LONG_BYTE_SIZE);
    /**
     * CHAR has no mutable type, so getEnum(Object) matches it only through Character.
     */
    public static final PrimitivePropertyType CHAR = new PrimitivePropertyType(CHAR_NAME, CHAR_VALUE, char.class, Character.class, null, CHAR_BYTE_SIZE);
    public static final PrimitivePropertyType FLOAT = new PrimitivePropertyType(FLOAT_NAME, FLOAT_VALUE, float.class, Float.class, MutableFloat.class,
            FLOAT_BYTE_SIZE);
    public static final PrimitivePropertyType DOUBLE = new PrimitivePropertyType(DOUBLE_NAME, DOUBLE_VALUE, double.class, Double.class, MutableDouble.class,
            DOUBLE_BYTE_SIZE);

    private final Class classType;
    private final Class objectType;
    private final Class mutableType;
    private final byte byteSize;
    private final byte bitSize;

    /**
     * Creates an instance of a PrimitivePropertyType.
     * 
     * @param theName a name string literal.
     * @param theValue the unique integer value associated to the property type.
     * @param theClassType the primitive class of the type.
     * @param theObjectType the wrapper class of the type.
     * @param theMutableType the mutable class of the type, or null if none.
     * @param theSize the byte size according to the type.
     */
    protected PrimitivePropertyType(String theName, int theValue, Class theClassType, Class theObjectType, Class theMutableType, byte theSize) {
        super(theName, theValue);
        classType = theClassType;
        objectType = theObjectType;
        mutableType = theMutableType;
        byteSize = theSize;
        // Computed in int, then narrowed to byte. LONG gives 8 * 8 = 64. A size of 16 would give
        // 128, which wraps to -128.
        bitSize = (byte) (byteSize * BITS_PER_BYTE);
    }

    /**
     * Get the primitive property type identified by a name.
     * 
     * @param name name literal.
     * @return the primitive property type identified by a name.
     */
    public static PrimitivePropertyType getEnum(String name) {
        return (PrimitivePropertyType) getEnum(PrimitivePropertyType.class, name);
    }

    /**
     * Get the primitive property type identified by its integer value.
     * 
     * @param value integer value.
     * @return the primitive property type identified by its integer value.
     */
    public static PrimitivePropertyType getEnum(int value) {
        return (PrimitivePropertyType) getEnum(PrimitivePropertyType.class, value);
    }

    /**
     * Get the primitive property type identified by the object instance passed as parameter.
     * 
     * @param theObject the object reference passed as argument.
     * @return the primitive property type identified by the object instance passed as parameter.
     */
    public static PrimitivePropertyType getEnum(Object theObject) {
        // Linear scan in registration order. The class must match exactly, so a subclass or
        // another Number type such as BigDecimal yields null. A null argument throws
        // NullPointerException.
        PrimitivePropertyType result = null;
        List enums = getEnumList();
        for (int i = 0; i < enums.size(); i++) {
            PrimitivePropertyType test = (PrimitivePropertyType) enums.get(i);
            Class oType = test.getObjectType();
            Class oClass = theObject.getClass();
            Class mType = test.getMutableType();
            if (oType.equals(oClass)) {
                result = test;
                break;
            }
            if ((mType != null) && mType.equals(oClass)) {
                result = test;
                break;
            }
        }
        return result;
    }

    /**
     * Get the primitive property type java.util.Map instance.
     * 
     * @return the primitive property type java.util.Map instance.
     */
    public static Map getEnumMap() {
        return ValuedEnum.getEnumMap(PrimitivePropertyType.class);
    }

    /**
     * Get the primitive property type java.util.List instance.
     * 
     * @return the primitive property type java.util.List instance.
     */
    public static List getEnumList() {
        return ValuedEnum.getEnumList(PrimitivePropertyType.class);
    }

    /**
     * Get the java.util.Iterator on the primitive property type java.util.List instance.
     * 
     * @return the java.util.Iterator on the primitive property type java.util.List instance.
     */
    public static Iterator iterator() {
        return ValuedEnum.iterator(PrimitivePropertyType.class);
    }

    /**
     * Get the class instance corresponding to the primitive property type instance.
     * 
     * @return the class instance corresponding to the primitive property type instance.
     */
    public Class getClassType() {
        return classType;
    }

    /**
     * Get the object instance corresponding to the primitive property type instance. For instance Integer instance will be returned for INTEGER property
     * type.
     * 
     * @return the object instance corresponding to the primitive property type instance.
     */
    public Class getObjectType() {
        return objectType;
    }

    /**
     * Get the byte size according to the property type.
     * 
     * @return the byte size according to the property type.
     */
    public byte getByteSize() {
        return byteSize;
    }

    /**
     * Returns the name, so concatenation prints e.g. "integer" rather than the ValuedEnum form.
     */
    @Override
    public String toString() {
        return getName();
    }

    public byte getBitSize() {
        return bitSize;
    }

    public Class getMutableType() {
        return mutableType;
    }

    public static String format(PrimitivePropertyType theType, Number theNumber) {
        String result = theNumber.toString();
        // The number is first narrowed to the target type. For example, 300 as BYTE prints "44",
        // and 1.9 as INTEGER prints "1". CHAR and unknown types fall back to toString().
        switch (theType.getValue()) {
            case PrimitivePropertyType.BYTE_VALUE:
                result = "" + theNumber.byteValue();
                break;
            case PrimitivePropertyType.SHORT_VALUE:
                result = "" + theNumber.shortValue();
                break;
            case PrimitivePropertyType.INTEGER_VALUE:
                result = "" + theNumber.intValue();
                break;
            case PrimitivePropertyType.LONG_VALUE:
                result = "" + theNumber.longValue();
                break;
            case PrimitivePropertyType.FLOAT_VALUE:
                result = "" + theNumber.floatValue();
                break;
            case PrimitivePropertyType.DOUBLE_VALUE:
                result = "" + theNumber.doubleValue();
                break;
            default:
                result = theNumber.toString();
                break;
        }
        return result;
    }

    /**
     * A blank pattern prints toString(). A pattern starting with "0x" after trimming selects
     * hexadecimal output. Any other pattern is treated as a number subformat.
     */
    public static String format(PrimitivePropertyType theType, Number theNumber, String format) {
        String result = theNumber.toString();
        if (StringUtils.isNotBlank(format)) {
            if (format.trim().startsWith(HEX_FORMAT_PREFIX)) {
                switch (theType.getValue()) {
                    case PrimitivePropertyType.BYTE_VALUE:
                        result = HexaConverter.toUnsignedHexaString(theNumber.byteValue());
                        break;
                    case PrimitivePropertyType.SHORT_VALUE:
                        result = HexaConverter.toUnsignedHexaString(theNumber.shortValue());
                        break;
                    case PrimitivePropertyType.INTEGER_VALUE:
                        result = HexaConverter.toUnsignedHexaString(theNumber.intValue());
                        break;
                    case PrimitivePropertyType.LONG_VALUE:
                        // LONG and DOUBLE are not converted to hexadecimal. They are printed as
                        // plain decimals with a warning.
                        result = "" + theNumber.longValue();
                        log.warn("Long format hexa conversion not supported yet; returning value in plain number format");
                        break;
                    case PrimitivePropertyType.FLOAT_VALUE:
                        // Uses intValue(), which is the truncated integer part, so 2.75f is
                        // converted as 2.
                        result = HexaConverter.toUnsignedHexaString(theNumber.intValue());
                        break;
                    case PrimitivePropertyType.DOUBLE_VALUE:
                        result = "" + theNumber.doubleValue();
                        log.warn("Long format hexa conversion not supported yet; returning value in plain number format");
                        break;
                    default:
                        result = theNumber.toString();
                        log.warn("Unsupported format '" + theType.getName() + "' for hexadecimal conversion; returning value in plain number format");
                        break;
                }
            }
            else {
                // The pattern is wrapped into a number subformat. "0.00" becomes {0,number,0.00},
                // so 3.14159 prints "3.14". Locale.US fixes '.' as the decimal separator. An
                // invalid pattern throws IllegalArgumentException.
                MessageFormat messageFormat = new MessageFormat("{0,number," + format + "}", Locale.US);
                result = messageFormat.format(new Object[] { theNumber });
            }
        }
        else {
            result = theNumber.toString();
        }
        return result;
    }

}
