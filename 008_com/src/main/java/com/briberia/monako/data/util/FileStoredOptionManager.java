/*
 * Keeps software option activation keys in a properties file on disk and checks them against a
 * serial number derived from the host's system UUID. initialize runs once on the thread started by
 * SwOptionManager.getInstance: it computes the serial number, loads the file, then sets the
 * initialized flag and wakes waiting threads. Every public method first blocks in
 * waitForInitialized until that has happened. activate and deactivate rewrite the whole file and
 * update an in-memory result cache, which isOptionEnabled reads before it recomputes a key.
 */
package com.briberia.monako.data.util;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.decoder.OptionUtil;
import com.briberia.monako.data.entity.OptionData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileStoredOptionManager extends SwOptionManager
{

	private static final Log log = LogFactory.getLog(FileStoredOptionManager.class);

	private final String LICENCES_FILE = "/data/config/licences.txt";

	protected String serialNumber;
	protected Properties options = new Properties();
	private Map<URINode, Boolean> optionsCache = new HashMap<URINode, Boolean>();
	/**
	 * Volatile so that the unlocked first check in waitForInitialized sees the write made by the
	 * init thread.
	 */
	private volatile boolean initialized = false;

	@Override
	protected void initialize()
	{
		synchronized (this)
		{
			super.initialize();
			serialNumber = generateSerialNumber();

			try
			{
				File licencesFile = new File(LICENCES_FILE);
				// Creates an empty file on first run so that load succeeds; an existing file is
				// left as is.
				licencesFile.createNewFile();

				options.load(new FileInputStream(licencesFile));
			}
			catch (IOException e)
			{
				log.error("Exception while reading the licences file", e);
			}

			// Set even after a read failure, with options left empty, so that waiting callers are
			// always released.
			initialized = true;
			notifyAll();
		}
	}

	private String generateSerialNumber()
	{
		// On hosts other than Linux this fallback string is what gets converted into the serial
		// number.
		String systemUuid = "unknown-uuid";

		if (NativeInfo.isLinux())
		{
			ProcessUtil.ProcessFuture process = ProcessUtil.loadProcess("dmidecode -s system-uuid");
			systemUuid = process.getStdOut();
		}

		serialNumber = OptionUtil.convertUUIDToKipSerialNumber(systemUuid);
		return serialNumber;
	}

	private void waitForInitialized()
	{
		// Fast path that skips locking once initialization has finished.
		if (!initialized)
		{
			synchronized (this)
			{
				while (!initialized)
				{
					try
					{
						// wait releases the monitor; the loop re-checks the flag after spurious or
						// interrupted wakeups, and interrupts are ignored.
						this.wait();
					}
					catch (InterruptedException e)
					{
						// Do nothing
					}
				}
			}
		}
	}

	@Override
	public String getSerialNumber()
	{
		waitForInitialized();
		return serialNumber;
	}

	@Override
	public boolean activate(OptionData option)
	{
		waitForInitialized();
		log.info("Activating Sw Option " + option.getId());
		// A non-numeric option code makes parseInt throw NumberFormatException, which is not
		// caught here.
		int key = OptionUtil.computeOptionActivationKey(OptionUtil.convertSerialNumber(serialNumber), Integer.parseInt(option.getOptionCode()));
		options.setProperty(generateOptionKey(option), String.valueOf(key));

		try
		{
			// store writes every property, replacing the file; on failure the new key stays in
			// memory but the cache is not updated.
			options.store(new FileOutputStream(LICENCES_FILE), null);
		}
		catch (Exception e)
		{
			log.error("Error while saving licences file to disk", e);
			return false;
		}

		optionsCache.put(option.getURI(), true);
		return true;
	}

	@Override
	public boolean deactivate(OptionData option)
	{
		waitForInitialized();
		log.info("Deactivating Sw Option " + option.getId());
		options.remove(generateOptionKey(option));

		try
		{
			options.store(new FileOutputStream(LICENCES_FILE), null);
		}
		catch (Exception e)
		{
			log.error("Error while saving licences file to disk", e);
			return false;
		}

		// The entry is removed rather than set to false, so the next isOptionEnabled recomputes;
		// with the key gone, it yields false.
		optionsCache.remove(option.getURI());
		return true;
	}

	@Override
	public boolean isOptionEnabled(OptionData option)
	{
		waitForInitialized();
		// Cached false results short-circuit too, until activate or deactivate changes the entry.
		if (optionsCache.containsKey(option.getURI()))
		{
			return optionsCache.get(option.getURI());
		}

		boolean optionEnabled = false;

		try
		{
			long sn = OptionUtil.convertSerialNumber(getSerialNumber());
			int optionCode = Integer.valueOf(option.getOptionCode());
			String keyAsString = (String) options.get(generateOptionKey(option));

			if (keyAsString != null)
			{
				// A non-numeric stored value throws here and is caught below, so the option is
				// cached as disabled.
				int key = Integer.valueOf(keyAsString);
				optionEnabled = OptionUtil.checkOptionActivationKey(sn, optionCode, key);

				if (optionEnabled)
				{
					log.debug("Option [" + option.getId() + "] is enabled");
				}
				else
				{
					log.debug("Option [" + option.getId() + "] is disabled");
				}
			}
			else
			{
				log.debug("Option [" + option.getId() + "] is not enable");
			}
		}
		catch (NumberFormatException e)
		{
			log.debug("Error while checking if [" + option.getId() + "] is enabled", e);
		}

		optionsCache.put(option.getURI(), optionEnabled);
		return optionEnabled;
	}

	protected String generateOptionKey(OptionData option)
	{
		// Walks up to the nearest Slot; for example, hard slot id 3 and option id irLearning give
		// "3.irLearning", and no slot gives ".irLearning".
		Data data = option.getParent();
		while (data != null && !(data instanceof Slot))
		{
			data = data.getParent();
		}

		if (data == null)
		{
			return "." + option.getId();
		}
		else
		{
			return Integer.toString(((Slot) data).getHardSlotId()) + "." + option.getId();
		}
	}
}
