/*
 * Equality operator with tag "=" and code 0; compare(5, 5) returns true.
 */
package com.briberia.monako.data;

public final class CompareEQ extends Compare
{
	public CompareEQ()
	{
		super(EQ_COMPARATOR_TAG, EQ_COMPARATOR_VALUE);
	}
	
	public final boolean compare(int leftValue, int rightValue)
	{
		return leftValue == rightValue;
	}
}
