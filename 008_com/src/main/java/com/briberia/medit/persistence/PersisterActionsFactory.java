/*
 * Lazily created single factory that hands each caller a new PersisterAction.AllActions bundle
 * bound to the given graph editor.
 */
package com.briberia.medit.persistence;

import com.jgraph.JGraphEditor;

public class PersisterActionsFactory
{
	private static PersisterActionsFactory instance;

	public static final String PERSISTER_ACTIONS_FACTORY_KEY 
		= "com.briberia.medit.persistence.persisteractionsfactory";
	public static final String DEFAULT_FACTORY_ID = "other";

	private PersisterActionsFactory()
	{
	}

	public static PersisterActionsFactory getInstance()
	{
		if( instance == null )
		{
			instance = new PersisterActionsFactory();
		}

		return instance;
	}

	public PersisterAction.AllActions getActions( JGraphEditor aJGraphEditor )
	{
		String id = System.getProperty( PERSISTER_ACTIONS_FACTORY_KEY, DEFAULT_FACTORY_ID );

		// A new bundle is built on every call, so each editor gets its own actions.
		return new PersisterAction.AllActions( aJGraphEditor );
	}
}
