/*
 * Holds an audio-scale label as a float index and a String value.
 */
package com.briberia.monako.data.bean.audioscale;

/**
 * A label of an audio scale: a text shown at a level.
 */
public class Label {

	private float index;

	private String value;

	public Label() {}

	public Label(float anIndex, String aValue) {
		this();
		setIndex(anIndex);
		setValue(aValue);
	}

	public float getIndex() {
		return index;
	}

	public void setIndex(float anIndex) {
		this.index = anIndex;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String aValue) {
		this.value = aValue;
	}

	@Override
	public String toString() {
		// Text like [<class name>: index='1.5' value='x'], which both hashCode and equals are
		// built on.
		return ("[" + this.getClass().getName()
				+ ": index='" + getIndex()
				+ "' value='" + getValue()
				+ "']"
				);
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Label) {
			// Two labels are equal only when their toString texts match, so a subclass instance,
			// whose class name differs, never equals a plain Label.
			return (obj.toString().equals(toString()));
		} else {
			return false;
		}
	}
}
