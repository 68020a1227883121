package com.briberia.monako.data.bean.audioscale;

/**
 * Holds the information for one point in a dynamic table.
 * 
 */
public class DynamicTablePoint implements Comparable {

	private float index;
	
	private float value;

	
	public DynamicTablePoint() {}
	
	/**
	 * Goes through the setters, so a value outside 0 to 100 throws here as well.
	 */
	public DynamicTablePoint(float anIndex, float aValue) {
		this();
		setIndex(anIndex);
		setValue(aValue);
	}
	
	/**
	 * @return Returns the value.
	 */
	public float getValue() {
		return value;
	}

	/**
	 * @param aValue The value to set, between 0 and 100.
	 */
	public void setValue(float aValue) {
		// Inclusive bounds: 0 and 100 are accepted, 100.5 throws.
		if (aValue < 0 || aValue > 100) {
			throw new IllegalArgumentException("The value must be between 0 and 100.");
		}
		value = aValue;
	}

	/**
	 * @return Returns the index.
	 */
	public float getIndex() {
		return index;
	}

	/**
	 * @param anIndex The index to set.
	 */
	public void setIndex(float anIndex) {
		this.index = anIndex;
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// equals and hashCode compare this text, so two points are equal only when index and value
		// both print the same.
		return ("[" + this.getClass().getName()
				+ ": index='" + getIndex() 
				+ "' value='" + getValue()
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
		if (obj instanceof DynamicTablePoint) {
			return (obj.toString().equals(toString()));
		} else {
			return false;
		}
	}	
	
	/**
	 * Compares two DynamicTablePoints by index value.
	 * 
	 * @param aPoint The comparison object.
	 * @return  a negative integer, zero, or a positive integer 
	 * as this object is less than, equal to, or greater than 
	 * the specified object.
	 */
	public int compareTo(Object aPoint) {
		// Orders by index only, so points with the same index but different values compare as 0
		// while equals is false. Without assertions enabled, a wrong type throws
		// ClassCastException.
		assert(aPoint instanceof DynamicTablePoint) : "compareTo - the comparison object is not a DynamicTablePoint";
		DynamicTablePoint point = (DynamicTablePoint) aPoint;
		float myIndex = this.getIndex();
		float hisIndex = point.getIndex();
		
		if (myIndex < hisIndex) {
			return -1;
		} else if (myIndex > hisIndex) {
			return 1;
		} else {
			return 0;
		}
		
	}
	
}
