/*
 * Maps the constants of an enum to int codes and int codes back to constants.
 */
package com.briberia.commons.util;

public interface EnumConverter<E extends Enum<E> & EnumConverter<E>> {

	int convert();
	
	E convert(int object);

}
