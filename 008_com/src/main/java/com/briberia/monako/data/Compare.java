/*
 * Defines six integer comparison operators, each a shared singleton that carries a symbolic tag
 * and a byte code. The parallel arrays COMPARATOR_VALUES, COMPARATOR_TAGS and COMPARATORS must
 * stay in the same order. Both getComparator methods find an index in one array and read the
 * operator at that same index from COMPARATORS. Equality and hashing use only the byte code, and
 * clone returns the same instance.
 */
package com.briberia.monako.data;

import java.util.Arrays;
import java.util.List;

public abstract class Compare
{
	public static final byte	EQ_COMPARATOR_VALUE = 0;
	public static final byte	LT_COMPARATOR_VALUE = 1;
	public static final byte	GT_COMPARATOR_VALUE = 2;
	public static final byte	LE_COMPARATOR_VALUE = 3;
	public static final byte	GE_COMPARATOR_VALUE = 4;
	public static final byte	NE_COMPARATOR_VALUE = 5;
	
	public static final byte[]	COMPARATOR_VALUES 	= new byte[] 
	{
		EQ_COMPARATOR_VALUE, 
		LT_COMPARATOR_VALUE, 
		GT_COMPARATOR_VALUE, 
		LE_COMPARATOR_VALUE, 
		GE_COMPARATOR_VALUE, 
		NE_COMPARATOR_VALUE	
	};
	
	public static final String	EQ_COMPARATOR_TAG = "=";
	public static final String	LT_COMPARATOR_TAG = "<";
	public static final String	GT_COMPARATOR_TAG = ">";
	public static final String	LE_COMPARATOR_TAG = "<=";
	public static final String	GE_COMPARATOR_TAG = ">=";
	public static final String	NE_COMPARATOR_TAG = "!=";
	
	public static final String[] COMPARATOR_TAGS = new String[] 
	{
		EQ_COMPARATOR_TAG, 
		LT_COMPARATOR_TAG, 
		GT_COMPARATOR_TAG, 
		LE_COMPARATOR_TAG, 
		GE_COMPARATOR_TAG, 
		NE_COMPARATOR_TAG
	};
	
	/**
	 * Lets getComparator(String) find a tag's index with indexOf. Matching is exact, so a padded
	 * tag such as " <= " or an unknown tag yields null.
	 */
	public static final List COMPARATOR_TAG_LIST = Arrays.asList(COMPARATOR_TAGS); 
	
	public static final Compare	EQ = new CompareEQ();
	public static final Compare	LT = new CompareLT();
	public static final Compare	GT = new CompareGT();
	public static final Compare	LE = new CompareLE();
	public static final Compare	GE = new CompareGE();
	public static final Compare	NE = new CompareNE();
	
	public static final Compare[] COMPARATORS = new Compare[]
	{
		EQ, 
		LT, 
		GT, 
		LE, 
		GE, 
		NE
	};
	
	private final byte		value;
	private final String 	tag;

	protected Compare(String tag, byte value)
	{
		this.tag=tag;
		this.value=value;
	}
	
	public abstract boolean compare(int leftValue, int rightValue);
	
	public static Compare getComparator(String tag)
	{
		if(tag == null)
		{
			return null;
		}

		Compare result = null;
		int index = COMPARATOR_TAG_LIST.indexOf(tag);
		
		if(index > -1)
		{
			result = COMPARATORS[index];
		}

		return result;
	}
	
	public static Compare getComparator(byte value)
	{
		Compare result = null;

		// This is a linear scan, so a code outside 0 to 5 leaves the result null.
		for (int i=0; i < COMPARATOR_VALUES.length; i++)
		{
			if(COMPARATOR_VALUES[i]==value)
			{
				result = COMPARATORS[i];
				break;
			}
		}
		
		return result;
	}
	
	public String getTag()
	{
		return tag;
	}

	public byte getValue()
	{
		return value;
	}
	
	 /**
     * @see Object#clone()
     */
    protected Object clone() throws CloneNotSupportedException
    {
    	// Operators are shared singletons, so clone hands back this instead of a copy.
    	return this;
    }
    
    public boolean equals(Object obj)
	{
    	if(obj instanceof Compare)
		{
    		Compare c = (Compare)obj;
			// Two operators are equal when their byte codes match, whatever their tag or class.
			return value == c.getValue();
		}
		
		return false;
	}
    
    public int hashCode()
    {
    	return value;
    }

	public String toString()
	{
		return "(leftSide " + tag + " rightSide)";
	}
}
