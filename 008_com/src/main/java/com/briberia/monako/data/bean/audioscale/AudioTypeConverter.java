package com.briberia.monako.data.bean.audioscale;

import com.briberia.monako.data.AudioType;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * Converts values to {@link AudioType} using the
 * {@link AudioType#valueOf(String)} method. If an error occurs during the
 * conversion and a default value has been provided in the
 * {@link #AudioTypeConverter(Object) constructor}, return the default value.
 * If no default value is defined, throw a {@link ConversionException}
 * with the cause.
 */
public class AudioTypeConverter implements Converter {
	
	/**
	 * Flag that indicates whether to use a default value if a conversion
	 * error occurs.
	 */
	private boolean useDefault;
	
	/**
	 * Default value to use if a conversion error occurs and
	 * {@link #useDefault} is true.
	 */
	private Object defaultValue;
	
	/**
	 * Without a default, null input and text that valueOf rejects both raise ConversionException.
	 */
	public AudioTypeConverter() {
		useDefault = false;
		defaultValue = null;
	}

	
	/**
	 * Creates a converter that will return the specified default value
	 * if the conversion fails for any reason.
	 * @param defaultValue The default value to use if a conversion error occurs.
	 */
	public AudioTypeConverter(Object defaultValue) {
		// The default may itself be null; null or unconvertible input then yields null instead of
		// an exception.
		useDefault = true;
		this.defaultValue = defaultValue;
	}
	
	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
	 */
	public Object convert(Class clazz, Object value) {
		// Checked only when assertions are enabled; otherwise the target class is not looked at.
		assert(AudioType.class.isAssignableFrom(clazz)) : "The class argument must be AudioType!";
		if (value == null) {
			if (useDefault) {
				return defaultValue;
			} else {
				throw new ConversionException("Value must be non-null");
			}
		} else if (value instanceof AudioType) {
			// An existing AudioType passes through unchanged, with no round trip through its text.
			return value;
		} else {
			try {
				// Only IllegalArgumentException from valueOf leads to the default; any other
				// exception propagates.
				AudioType converted = AudioType.valueOf(value.toString());
				return converted;
			} catch (IllegalArgumentException ex) {
				if (useDefault) {
					return defaultValue;
				} else {
					throw new ConversionException("the passed value cannot be " +
													"converted to a AudioType object: " + value, ex);
				}
			}
		}
	}

}
