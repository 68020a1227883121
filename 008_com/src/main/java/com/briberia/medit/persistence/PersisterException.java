/*
 * Checked exception whose localized text is resolved from the editor's resource bundles when it is
 * asked for. getLocalizedMessage tries three sources in order: the message used as a resource key
 * with the stored args, then a key taken from a DataConstraintException cause, then the raw
 * message. It moves to the next source whenever a step yields null or an empty string.
 */
package com.briberia.medit.persistence;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.monako.dao.constraints.DataConstraintErrorEnum;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;

public class PersisterException extends Exception
{
	/**
	 * Format arguments for the resource lookup; null when a constructor without varargs was used.
	 */
	private Object[] args;
	

	public PersisterException()
	{
		super();
	}

	public PersisterException( String message )
	{
		super( message );
	}
	
	public PersisterException( String message, Object... theArgs )
	{
		super(message);
		
		args = theArgs;
	}

	public PersisterException( Throwable cause )
	{
		super( cause );
	}

	public PersisterException( String message, Throwable cause )
	{
		super( message, cause );
	}
	
	public PersisterException( String message, Throwable cause, Object... theArgs )
	{
		super( message, cause );
		args = theArgs;
		
	}

	@Override
	public String getLocalizedMessage()
	{
		String msg = null;
		
		if ((msg == null ) || (msg.equals("")))
		{
			// Get message from initial message,
			msg = constructLocalizedMessageFromMessage( );			
		}
		if ((msg == null ) || (msg.equals("")))
		{
			msg = constructLocalizedMessageFromCause( );
		}

		if ((msg == null ) || (msg.equals("")))
		{
			msg = getMessage();
		}

		return msg;
	}
	
	
	private String constructLocalizedMessageFromMessage()
	{
		return JGraphEditorResources.getString( getMessage(), args );
	}
	
	private String constructLocalizedMessageFromCause()
	{
		String msg = null;

		Throwable cause = getCause();

		if( cause instanceof DataConstraintException )
		{
			DataConstraintException ex = ( DataConstraintException ) cause;

			Bean bean = ex.getBean();

			DataConstraintErrorEnum enumValue = ex.getError();

			// Create message from bean path/name together with error text
			Object[] params = new Object[2];

			if( bean != null )
			{
				params[0] = bean.getPath();
				params[1] = bean.getFriendlyName();
			}
			else
			{
				params[0] = "...";
				params[1] = "...";
			}

			// The error's name is the resource key; the bean's path and friendly name fill the two
			// parameters, with ... placeholders when no bean is attached.
			msg = JGraphEditorResources.getString( enumValue.getName(), params );
		}

		return msg;		
	}
}
