/*
 * Strict less-than operator with tag "<" and code 1; compare(5, 5) returns false.
 */
package com.briberia.monako.data;

public final class CompareLT extends Compare
{
	public CompareLT()
	{
		super(LT_COMPARATOR_TAG, LT_COMPARATOR_VALUE);
	}
	
	public final boolean compare(int leftValue, int rightValue)
	{
		return leftValue < rightValue;
	}
}
