/*
 * Lists the known software options, each pairing a string id with a numeric option code.
 */
package com.briberia.monako.data.util;

//@formatter:off
public enum SwOption
{
	IRLEARNING("irLearning", 500566310);

	//@formatter:on
	private final String id;

	private final int code;

	SwOption(String id, int code)
	{

		this.id = id;
		this.code = code;
	}

	public String id()
	{
		return id;
	}

	public int code()
	{
		return code;
	}


}
