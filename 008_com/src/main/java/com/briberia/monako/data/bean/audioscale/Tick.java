package com.briberia.monako.data.bean.audioscale;

public class Tick {

	private float index;

	public Tick() {} 
	
	public Tick(float anIndex) {
		this();
		setIndex(anIndex);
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
		// equals and hashCode compare this text, so ticks are equal exactly when their index
		// prints the same; e.g. 0.0 and -0.0 differ.
		return ("[" + this.getClass().getName()
				+ ": index='" + getIndex() 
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
		if (obj instanceof Tick) {
			return (obj.toString().equals(toString()));
		} else {
			return false;
		}
	}	
	
}
