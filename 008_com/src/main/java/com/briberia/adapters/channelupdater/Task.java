package com.briberia.adapters.channelupdater;

/**
 * The updater threads' task: the same runnable with a start/stop life cycle and its own log as
 * the input manager's, which it is.
 */
public abstract class Task extends com.briberia.adapters.inputmanager.thread.Task
{
}
