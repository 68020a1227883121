/*
 * Routes each writer operation of the abstract kontroller straight to a matching native method,
 * loading the native library once when the class initializes; wtrace logs a message at info level,
 * printing to standard output only when the logger field is null.
 */
package com.briberia.monako.konnector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is the Main C++ implementation of the {@link Kontroller} API.
 * 
 * It actually loads the Konnector C++ native library
 *
 */
public class KontrollerImpl extends AbstractKontroller
{
	static
	{
		// Runs before any native method here can be called; if the library cannot be found, class
		// initialization fails with an error.
		System.loadLibrary("Konnector");
	}
	private native void openWriterNative();
	private native void writeNative(int size, byte[] value);
	private native void closeWriterNative();
	private native boolean isWriterMappedToHardwareNative() throws Error;	
	private static Log log = LogFactory.getLog(KontrollerImpl.class);

	public static void wtrace(String message)
	{
		if(log != null)
		{
			if(log.isInfoEnabled())
				log.info(message);
		}
		else
		{
			System.out.println(message);
		}
	}

	@Override
	protected void closeWriter()
	{
		closeWriterNative();
	}

	@Override
	protected boolean isWriterMappedToHardware() throws Error
	{
		return isWriterMappedToHardwareNative();
	}

	@Override
	protected void openWriter()
	{
		openWriterNative();
	}

	@Override
	protected void write(int size, byte[] value)
	{
		writeNative(size, value);
	}
}
