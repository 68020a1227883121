/*
 * Less-or-equal operator with tag "<=" and code 3; compare(4, 5) returns true.
 */
package com.briberia.monako.data;

public final class CompareLE extends Compare
{
	public CompareLE()
	{
		super(LE_COMPARATOR_TAG, LE_COMPARATOR_VALUE);
	}
	
	public final boolean compare(int leftValue, int rightValue)
	{
		return leftValue <= rightValue;
	}
}
