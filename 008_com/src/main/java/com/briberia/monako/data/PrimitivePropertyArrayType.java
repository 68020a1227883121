package com.briberia.monako.data;

/**
 * Resolves names such as "integer[4]" to the element type, here INTEGER.
 */
public class PrimitivePropertyArrayType extends PrimitivePropertyType {

    public PrimitivePropertyArrayType(String theName, int theValue, Class theClassType, Class theObjectType, Class theMutableType,
            byte theSize) {
        super(theName, theValue, theClassType, theObjectType, theMutableType, theSize);
    }

    /**
     * Get the property type in the enumeration list identified by the name passed as parameter.
     * 
     * @param name the name literal.
     * @return the property type in the enumeration list identified by the name passed as parameter.
     */
    public static PrimitivePropertyType getEnum(String name) {
        // first of all tests if it is a primitive
        PrimitivePropertyType primitive = (PrimitivePropertyType) PrimitivePropertyType.getEnum(PrimitivePropertyType.class, name);
        // A plain primitive name wins before any array parsing is tried.
        if (null != primitive) {
            return primitive;
        }

        // then tests if it is an array of primitive
        try {
            // The count between the first '[' and last ']' is parsed only to validate it, and then
            // discarded. With no brackets, substring(0, -1) throws and null is returned. "[]" or
            // "[x]" fails to parse.
            Integer.parseInt(name.substring(name.indexOf("[") + 1, name.lastIndexOf("]")));
        }
        catch (IndexOutOfBoundsException ex) {
            System.err.println(ex.getMessage());
            return null;
        }
        catch (NumberFormatException ex) {
            System.err.println(ex.getMessage());
            return null;
        }

        if (name.lastIndexOf("]") != name.length() - 1) { // ex: if name = "TEST[5]XYZ" => the size parses but it is not an array
            return null;
        }
        // Only the element type before '[' is returned, so "integer[4]" and "integer" give the
        // same constant.
        primitive = (PrimitivePropertyType) PrimitivePropertyType.getEnum(PrimitivePropertyType.class, name.substring(0, name.indexOf("[")));
        return primitive;
    }

}
