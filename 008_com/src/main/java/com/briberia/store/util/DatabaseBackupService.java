package com.briberia.store.util;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.store.StoreFactory;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatabaseBackupService implements Serviceable, Observer
{
	private static Log log = LogFactory.getLog(DatabaseBackupService.class);

	private static final long DATABASE_QUIET_PERIOD = 5000000000L; // 5 secs
	private static final int BACKUP_DELAY = 600000; // 10 mins

	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	private final BackupTask backupTask = new BackupTask();

	private volatile ScheduledFuture<?> futureHandle;
	private volatile long lastDatabaseUpdate = 0L;


	public void reload(String[] args) throws ServiceException
	{
	}

	public void start(String[] args) throws ServiceException
	{
		if (NativeInfo.isDevelopmentSystem()) return;  // do nothing on development systems

		// register for database updated notifications
		StoreFactory.getStoreInstance().addObserver(this);
		
		// init the backups
		runBackupScript();
	}

	public void stop()
	{
		// unregister for database updated notifications
		StoreFactory.getStoreInstance().deleteObserver(this);

		// stop backup
		executor.shutdown();
	}
	
	public void update(Observable observable, Object argument)
	{
		lastDatabaseUpdate = System.nanoTime();  // record the last time there was an update in the database

		// schedule a backup to be run in 10 minutes (schedule a task)
		if (futureHandle == null)
		{
			log.debug("Scheduling a backup to run in 10 minutes.");
			futureHandle = executor.schedule(backupTask, BACKUP_DELAY, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 
	 * @return an int value representing the data base backup process return status
	 */
	private int runBackupScript()
	{
		log.debug("Running backup script...");
		int returnValue = ProcessUtil.loadProcess("trigBackup.sh", "trigBackup.sh");
		if(returnValue!=0)
		{
			log.info("run - Failed to trig a backup [" + returnValue + "]");
		}
		log.debug("...done running backup script.");
		return returnValue;
	}

	private class BackupTask implements Runnable
	{
		public void run()
		{
			log.debug("It's been " + BACKUP_DELAY + "ms since the backup was scheduled."); // determine if db has been used in last 5 secs
			for (long timeSinceLastDatabaseUpdate = System.nanoTime()-lastDatabaseUpdate; timeSinceLastDatabaseUpdate < DATABASE_QUIET_PERIOD; timeSinceLastDatabaseUpdate = System.nanoTime()-lastDatabaseUpdate)
			{
				long waitTimeMillis = 5000L;  // wait a fixed 5 seconds before checking again
				log.debug("There's been an update to the DB within " + (DATABASE_QUIET_PERIOD / 1000000) + "ms going to wait: " + waitTimeMillis + "ms.");
				try
				{
					Thread.sleep(waitTimeMillis);
				}
				catch (InterruptedException ie)
				{
					// nothing can be done, this thread will just die. There will not be a backup.
					return;
				}
			}
			futureHandle = null;   // set to null so that a new future will be registered
			runBackupScript();
		}
	}

}
