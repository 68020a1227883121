package com.briberia.monako.data.bean.audioscale;

import com.briberia.commons.converter.CSS2ColorConverter;

import java.awt.Color;

public class ZoneColor {

	public static final String top = "top";
	public static final String middle = "middle";
	public static final String bottom = "bottom";

	private String name;

	private String color;

    public ZoneColor() { } 
	
	/**
	 * The name is validated; the color text is stored without any check.
	 */
	public ZoneColor(String aName, String aColor) {
		this();
		setName(aName);
		setColor(aColor);
	}
	
	public ZoneColor(String aName, Color aColor) {
		this();
		setName(aName);
		setColor(convertColorToString(aColor));
	}
	
	/**
	 * @return Returns the color.
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @param aColor The color to set.
	 */
	public void setColor(String aColor) {
		this.color = aColor;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param aName The name to set; one of top, middle or bottom.
	 */
	public void setName(String aName) {
		// Any other text throws, and so does null, since equalsIgnoreCase(null) is false; e.g. TOP
		// is accepted and stored as top, which keeps map keys lowercase.
		if (!top.equalsIgnoreCase( aName )
				&& !middle.equalsIgnoreCase( aName )
				&& !bottom.equalsIgnoreCase( aName ) ) {
			throw new IllegalArgumentException("The name must be one of top, middle or bottom!");
		}
		this.name = aName.toLowerCase();
	}

	/**
	 * Converts a color to its CSS2 text form.
	 * @param aColor the color, may be null
	 * @return String
	 */
	public static String convertColorToString(Color aColor) {
		if (aColor == null) {
			return null;
		} else {
			// Null passes through in both directions, so an unset color stays null.
			return CSS2ColorConverter.colorToText(aColor);
		}
	}
	
	/**
	 * Converts a color to its alternate CSS2 text form.
	 * @param aColor the color, may be null
	 * @return String
	 */
	public static String convertColorToString2(Color aColor) {
		if (aColor == null) {
			return null;
		} else {
			return CSS2ColorConverter.colorToText2(aColor);
		}
	}
	
	/**
	 * Converts a CSS2 color text to a color.
	 * @param aColor the color text, may be null
	 * @return Color
	 */
	public static Color convertStringToColor(String aColor) {
		if (aColor == null) {
			return null;
		} else {
			return CSS2ColorConverter.textToColor(aColor);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// equals and hashCode rely on this text, so color strings that differ only in form, such
		// as case, make zones unequal.
		return ("[" + this.getClass().getName()
				+ ": name='" + getName() 
				+ "' color='" + getColor()
				+ "']"
				);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ZoneColor) {
			return (obj.toString().equals(toString()));
		} else {
			return false;
		}
	}	

}
