package com.briberia.monako.sam;

import com.briberia.monako.data.PrimitivePropertyType;

/**
 * The parsed form of a property's type attribute: a primitive ("byte", "short", "int", "long",
 * "char", "float", "double") or an array of one ("byte[64]"). "string" is read as a byte array.
 */
public final class Type {

	private final String literal;
	private final PrimitivePropertyType primitiveType;
	private final boolean array;
	private final int size;

	private Type(String literal, PrimitivePropertyType primitiveType, boolean array, int size) {
		this.literal = literal;
		this.primitiveType = primitiveType;
		this.array = array;
		this.size = size;
	}

	/**
	 * @param literal the type attribute; null or blank gives "int"
	 * @throws IllegalArgumentException for an unknown type
	 */
	public static Type parse(String literal) {
		String lit = literal == null || literal.trim().length() == 0 ? "int" : literal.trim();
		String base = lit;
		boolean array = false;
		int size = 1;
		int bracket = lit.indexOf('[');
		if (bracket > 0) {
			array = true;
			base = lit.substring(0, bracket);
			String count = lit.substring(bracket + 1, lit.indexOf(']', bracket)).trim();
			size = count.length() == 0 ? 0 : Integer.parseInt(count);
		} else if (lit.equals("string")) {
			array = true;
			base = "byte";
			size = 0;
		}
		PrimitivePropertyType primitive;
		if (base.equals("int"))
			primitive = PrimitivePropertyType.INTEGER;
		else if (base.equals("boolean"))
			primitive = PrimitivePropertyType.BYTE;
		else
			primitive = PrimitivePropertyType.getEnum(base);
		if (primitive == null)
			throw new IllegalArgumentException("Unknown property type '" + literal + "'");
		return new Type(lit, primitive, array, size);
	}

	public String getLiteral() {
		return literal;
	}

	/** @return the value of the primitive type: 10 byte, 20 short, 30 int, 40 long, 50 char, 60 float, 70 double */
	public int getValue() {
		return primitiveType.getValue();
	}

	public PrimitivePropertyType getPrimitiveType() {
		return primitiveType;
	}

	public boolean isArray() {
		return array;
	}

	/** @return the element count of an array type, 1 for a primitive */
	public int getSize() {
		return size;
	}

	public String toString() {
		return literal;
	}
}
