/*
 * Inequality operator with tag "!=" and code 5; compare(3, 4) returns true.
 */
package com.briberia.monako.data;

public final class CompareNE extends Compare
{
	public CompareNE()
	{
		super(NE_COMPARATOR_TAG, NE_COMPARATOR_VALUE);
	}
	
	public final boolean compare(int leftValue, int rightValue)
	{
		return leftValue != rightValue;
	}
}
