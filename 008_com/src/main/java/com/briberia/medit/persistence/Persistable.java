/*
 * Contract for an item that carries a type tag and a replaceable, untyped data payload.
 */
package com.briberia.medit.persistence;

public interface Persistable
{
	public PersistableType getType();
	
	public Object getData();
	
	public void setData(Object theData);
}
