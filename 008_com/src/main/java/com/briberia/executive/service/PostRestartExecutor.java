package com.briberia.executive.service;

/**
 * Work to run after a crashed JVM has been restarted. Named in the service table
 * (postRestartExecutor); the class must also have a public static getInstance() returning it.
 */
public interface PostRestartExecutor {

	public void execute();
}
