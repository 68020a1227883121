/*
 * FrameExecutive registers this thread as a JVM shutdown hook, so its shutdown runs on exit.
 */
package com.briberia.executive;

public class ShutdownHook extends Thread
{
	private FrameExecutive frameExecutive = null;

	public void run()
	{
		frameExecutive.shutdown();
	}

	public ShutdownHook(){}
	
	public ShutdownHook(FrameExecutive frameExecutive)
	{
		this.frameExecutive = frameExecutive;
	}
}
