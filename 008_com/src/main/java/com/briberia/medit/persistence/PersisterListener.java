/*
 * Single-method callback through which PersisterEvent notifications are delivered.
 */
package com.briberia.medit.persistence;

public interface PersisterListener
{
	public void persisterChanged(PersisterEvent aPersisterEvent);
}
