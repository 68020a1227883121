package com.briberia.commons.lang;

/**
 * The Java primitive types, found by the name of the primitive or of its wrapper class.
 */
public enum PrimitiveInfo {

	BOOLEAN("boolean", Boolean.class),
	BYTE("byte", Byte.class),
	CHAR("char", Character.class),
	SHORT("short", Short.class),
	INT("int", Integer.class),
	LONG("long", Long.class),
	FLOAT("float", Float.class),
	DOUBLE("double", Double.class);

	private final String name;

	private final Class<?> wrapper;

	private PrimitiveInfo(String name, Class<?> wrapper) {
		this.name = name;
		this.wrapper = wrapper;
	}

	/**
	 * @return the primitive's name in Java source ("int")
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param typeName "int", "java.lang.Integer"...
	 * @return the primitive of that name or wrapper, or null for any other type
	 */
	public static PrimitiveInfo getEnum(String typeName) {
		for (PrimitiveInfo p : values()) {
			if (p.name.equals(typeName) || p.wrapper.getName().equals(typeName)) {
				return p;
			}
		}
		return null;
	}
}
