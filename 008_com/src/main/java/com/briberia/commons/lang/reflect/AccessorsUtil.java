package com.briberia.commons.lang.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import com.briberia.commons.lang.PrimitiveInfo;

/**
 * Reflection over the accessors (getX / isX) of a type.
 */
public class AccessorsUtil {

	private static final String SEPARATOR = "; ";

	private AccessorsUtil() {
	}

	/**
	 * A one-line dump of an object's simple values, as seen through a type: the prefix (if any),
	 * then "; name=value" for each public no-argument getter of the type, by property name, that returns a
	 * primitive, a wrapper, a String or an enum.
	 *
	 * @param type the interface or class whose getters are read
	 * @param object an instance of type
	 * @param excluded property names to leave out, or null
	 * @param prefix text put first, or null
	 */
	public static String snapPrimitiveContent(Class<?> type, Object object, Collection<String> excluded,
			String prefix) {
		StringBuilder sb = new StringBuilder();
		if (prefix != null) {
			sb.append(prefix);
		}
		Map<String, Object> values = new TreeMap<String, Object>();
		for (Method m : type.getMethods()) {
			String property = getPropertyName(m);
			if (property == null || Modifier.isStatic(m.getModifiers()) || !isSimple(m.getReturnType())
					|| (excluded != null && excluded.contains(property))) {
				continue;
			}
			try {
				values.put(property, m.invoke(object));
			} catch (Exception e) {
				values.put(property, "?");
			}
		}
		for (Map.Entry<String, Object> e : values.entrySet()) {
			sb.append(SEPARATOR).append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/**
	 * @return the property read by a getter ("getSpeed" → "speed", "isMuted" → "muted"), or null
	 *   if the method is no getter
	 */
	private static String getPropertyName(Method m) {
		if (m.getParameterTypes().length != 0 || m.getReturnType() == void.class
				|| m.getDeclaringClass() == Object.class) {
			return null;
		}
		String name = m.getName();
		String base;
		if (name.startsWith("get") && name.length() > 3) {
			base = name.substring(3);
		} else if (name.startsWith("is") && name.length() > 2
				&& (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
			base = name.substring(2);
		} else {
			return null;
		}
		return Character.toLowerCase(base.charAt(0)) + base.substring(1);
	}

	private static boolean isSimple(Class<?> c) {
		return c.isPrimitive() || c.isEnum() || c == String.class || PrimitiveInfo.getEnum(c.getName()) != null;
	}
}
