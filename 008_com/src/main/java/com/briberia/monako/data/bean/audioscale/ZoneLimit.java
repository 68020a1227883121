package com.briberia.monako.data.bean.audioscale;

public class ZoneLimit {

	public static final String lower = "lower";
	
	public static final String upper = "upper";

	private String name;
    
    private float limit;
   
    public ZoneLimit() { } 

    public ZoneLimit(String aLimitId, float aZoneLimit) {
    	this();
        setName(aLimitId);
        setLimit(aZoneLimit);
    }
    
    /**
	 * @return Returns the limit.
	 */
	public float getLimit() {
		return limit;
	}

	/**
	 * @param aZoneLimit The limit to set.
	 */
	public void setLimit(float aZoneLimit) {
		this.limit = aZoneLimit;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param aLimitId The name to set; one of lower or upper.
	 */
	public void setName(String aLimitId) {
		// Any other text throws, and so does null; Lower or UPPER are accepted and stored
		// lowercased, so the bean's map keys stay lower or upper.
		if (!lower.equalsIgnoreCase( aLimitId )
				&& !upper.equalsIgnoreCase( aLimitId ) ) {
			throw new IllegalArgumentException("The Limit Id must be one of lower or upper!");
		}
		this.name = aLimitId.toLowerCase();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// equals and hashCode compare this text, so equality needs the same name and the same
		// printed limit.
		return ("[" + this.getClass().getName()
				+ ": limitId='" + getName() 
				+ "' zoneLimit='" + getLimit()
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
		if (obj instanceof ZoneLimit) {
			return (obj.toString().equals(toString()));
		} else {
			return false;
		}
	}	
	
}
