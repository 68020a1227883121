package com.briberia.executive.service.util;

import com.briberia.commons.process.ProcessUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.commons.lang.StringUtils;

/**
 * A simple utility class for getting and setting environment values in the uBoot environment.
 * 
 */
public class FlashEnvUtil
{
	/**
	 * For a given property, return its value from the environment variable list
	 * @param key String name of property
	 * @param def String value to return if the property cannot be read or is empty
	 * @return String value of the property
	 */
	public static String getFlashProperty(String key, String def)
	{
		StringWriter sw = new StringWriter();
		StringWriter sw1 = new StringWriter();
		String result = def;

		try
		{
			// fw_printenv writes "key=value" plus a newline to stdout. Stderr is collected but not
			// used here.
			ProcessUtil.loadProcess("fw_printenv " + key, sw, sw1);
			// we'll need to verify
			if (!StringUtils.isEmpty(sw.toString()))
			{
				// split only on the first '=' so values containing '=' stay whole
				String[] adr = sw.toString().split("=", 2);
				// The split is limited to 2 parts, so "=" inside the value is kept. For example,
				// "bootdelay=3\n" becomes "3\n", and dropping the last character below gives "3".
				if (adr.length == 2 && adr[1].length() != 0)
				{
					result = adr[1];
				} else
				{
					// Without an "=", the whole output is used as the value.
					result = sw.toString();
				}
				// get rid of the new line added by fw_printenv
				// if there is no environment variable, fw_printenv returns a
				// zero length string, so don't throw an exception
				if (result.length() > 0)
					result = result.substring(0, result.length() - 1);
				if (result.length() == 0)
					result = def;
			}

		} catch (IOException e)
		{
			// if there are no env vars, do not throw an exception
			// uses the default value
		}

		// This is def when the output was empty or reading it raised IOException.
		return result;
	}

	/**
	 * Sets the value for a given property in the uBoot list
	 * @param key String name of property
	 * @param value String value of property
	 * @throws Exception When there is an execution error and the stderr value is not empty
	 */
	public static void setFlashProperty(String key, String value) throws Exception
	{
		StringWriter sw = new StringWriter();
		StringWriter sw1 = new StringWriter();
		// Key and value are joined with spaces into a single command string.
		String cmd = "fw_setenv " + key + " " + value;
		ProcessUtil.loadProcess(cmd, sw, sw1);
		// Failure is detected only by text on stderr. The exit status is not checked.
		if (!StringUtils.isEmpty(sw1.toString()))
		{
			throw new Exception("command [" + cmd + "] returned error ["+ sw1.toString() + "]");
		}
	}

	/**
	 * Main entry, takes 1 or 2 arguments only.
	 * 
	 * @param args if 1 argument: prints the value of the property
	 * 			 if 2 arguments: sets the value of the property
	 * @throws Exception when setting the property fails
	 */
	public static void main(String[] args) throws Exception
	{
		// With one argument it reads and prints "undefined" when unset. With two it writes. Any
		// other count prints the usage line.
		switch (args.length)
		{
		case 1:
			System.out.println(getFlashProperty(args[0], "undefined"));
			break;
		case 2:
			setFlashProperty(args[0], args[1]);
			break;
		default:
			System.out.println("one arg: key (read), 2 arguments, key, value (write)");
		}
	}
}
