package com.briberia.medit.persistence;

public class PersistableImpl implements Persistable
{
	private PersistableType type;
	
	private Object data;
	
	public PersistableImpl( 
			PersistableType theType, 
			Object theData )
	{
		type = theType;
		data = theData;
	}

	/**
	 * @return the type
	 */
	public PersistableType getType()
	{
		return type;
	}

	/**
	 * @param theType the type to set
	 */
	public void setType( PersistableType theType )
	{
		type = theType;
	}

	/**
	 * @return the data
	 */
	public Object getData()
	{
		return data;
	}

	/**
	 * @param theDAta the data to set
	 */
	public void setData( Object theDAta )
	{
		data = theDAta;
	}
	
	/**
	 * With non-null data, two instances are equal when their data are equal. With null data, only
	 * the same instance is equal.
	 */
	public boolean equals( Object aData )
	{
		boolean equal = false;
		
		if( ( data != null ) && ( aData instanceof PersistableImpl ))
		{
			PersistableImpl comparison = ( PersistableImpl ) aData;
			
			equal = data.equals( comparison.data );
		}
		else
		{
			equal = super.equals( aData );
		}
		
		return equal;
	}
	
	/**
	 * Consistent with equals: hashes the data when non-null, else uses the instance identity.
	 */
	public int hashCode()
	{
		return ( data != null ) ? data.hashCode() : super.hashCode();
	}
}
