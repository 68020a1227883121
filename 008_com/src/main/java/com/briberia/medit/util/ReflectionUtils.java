package com.briberia.medit.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility functions {@link Method} invocation
 */
public class ReflectionUtils {

    public static final String GETTER_PREFIX = "get";
    public static final String SETTER_PREFIX = "set";

    /**
     * Invoke "get[PropertyName]()" method on a specified {@link Object} instance.
     * 
     * @param obj
     *            The {@link Object} instance.
     * @param property
     *            The property name
     * @return The return value of the getter.
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws IllegalArgumentException
     */
    public static Object invokeGetter(Object obj, String property) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
	// Only the first letter is upper-cased, so "name" calls getName(). A null property becomes
	// "null" and calls getNull(). An empty one throws StringIndexOutOfBoundsException.
	String name = String.valueOf(property);
	name = name.substring(0, 1).toUpperCase() + name.substring(1);
	// getMethod finds public no-argument getters only, including inherited ones.
	Method getter = obj.getClass().getMethod(GETTER_PREFIX + name);
	return getter.invoke(obj);
    }
}
