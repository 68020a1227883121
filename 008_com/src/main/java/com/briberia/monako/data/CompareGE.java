/*
 * Greater-or-equal operator with tag ">=" and code 4; compare(5, 5) returns true.
 */
package com.briberia.monako.data;

public final class CompareGE extends Compare
{
	public CompareGE()
	{
		super(GE_COMPARATOR_TAG, GE_COMPARATOR_VALUE);
	}
	
	public final boolean compare(int leftValue, int rightValue)
	{
		return leftValue >= rightValue;
	}
}
