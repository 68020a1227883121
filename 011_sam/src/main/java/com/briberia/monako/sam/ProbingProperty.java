package com.briberia.monako.sam;

/**
 * A property read from the acquisition buffer: its offsets are relative to the data group that
 * holds it, and its bits are selected by a mask.
 */
public interface ProbingProperty extends Property {

	public int getOffset();

	public int getOffset(int index);

	public boolean hasVariableOffset();

	public String getOffsetIndexSelectionCode();

	public int getSignalMultiplierOffset();

	public boolean hasSignalMultiplierOffset();

	public String getMask();

	public String getReadLengthGetter();

	public boolean isInvalidValueSupported();

	public Integer getInvalidValue();

	public Mask getMaskObject();

	public DebouncerType getDebouncerType();

	public boolean isDebounced();

	public boolean isDebouncerLatch();

	public boolean isResettable();

	public boolean hasResettable();

	public String getGetter();

	public String getParentType();

	public void setParentType(String parentType);

	public boolean isDefaultEnabled();

	public void setDefaultEnabled(boolean defaultEnabled);

	public boolean isEnableStateAllowed();

	public String getProbeName();

	public int getProbeAttributeIndex();

	public String getOptionId();

	public boolean isOptionRequired();
}
