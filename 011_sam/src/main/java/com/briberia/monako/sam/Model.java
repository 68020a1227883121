package com.briberia.monako.sam;

/**
 * Common view of every element of the system abstract model (SAM).
 */
public interface Model {

	public String getId();

	public String getTag();

	public String getGroup();

	public String getName();

	public String getDescription();

	public String getPath();

	public boolean isVisible();

	public boolean isDataGroup();

	public boolean isProbing();

	public boolean isProperty();

	/**
	 * @return the sub-sampling factor; -1 and -2 are special values (never sampled, not set)
	 */
	public int getSubSampling();

	public boolean isHighPriority();

	public boolean hasHighPriority();

	public void accept(SamVisitor v);

	public String toString(String indent);
}
