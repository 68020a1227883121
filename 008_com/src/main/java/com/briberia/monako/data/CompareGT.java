/*
 * Strict greater-than operator with tag ">" and code 2; compare(5, 5) returns false.
 */
package com.briberia.monako.data;

public final class CompareGT extends Compare
{
	public CompareGT()
	{
		super(GT_COMPARATOR_TAG, GT_COMPARATOR_VALUE);
	}
	
	public final boolean compare(int leftValue, int rightValue)
	{
		return leftValue > rightValue;
	}
}
