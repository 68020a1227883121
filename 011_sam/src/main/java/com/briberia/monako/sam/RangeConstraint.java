package com.briberia.monako.sam;

/**
 * A range constraint of a data group: the values a property may take.
 */
public class RangeConstraint extends AbstractModel implements Constraint
{
	private int min;
	private int max;
	private int initial;

	public boolean isState()
	{
		return false;
	}

	public boolean isRange()
	{
		return true;
	}

	public int getMin()
	{
		return min;
	}

	public void setMin(int min)
	{
		this.min = min;
	}

	public int getMax()
	{
		return max;
	}

	public void setMax(int max)
	{
		this.max = max;
	}

	public int getInitial()
	{
		return initial;
	}

	public void setInitial(int initial)
	{
		this.initial = initial;
	}
}
