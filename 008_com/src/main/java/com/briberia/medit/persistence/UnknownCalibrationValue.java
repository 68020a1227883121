/*
 * Checked exception with the four standard constructor forms, each passing its arguments unchanged
 * to Exception.
 */
package com.briberia.medit.persistence;

public class UnknownCalibrationValue extends Exception
{
	public UnknownCalibrationValue()
	{
	}

	public UnknownCalibrationValue( String message )
	{
		super( message );
	}

	public UnknownCalibrationValue( String message, Throwable cause )
	{
		super( message, cause );
	}

	public UnknownCalibrationValue( Throwable cause )
	{
		super( cause );
	}
}
