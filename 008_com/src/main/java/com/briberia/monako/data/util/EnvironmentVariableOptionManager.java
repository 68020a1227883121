/*
 * Keeps software option activation in firmware environment variables, read with fw_printenv and
 * written with fw_setenv as separate processes. initialize reads the serial number, then checks
 * each SwOption's stored hex key against that serial and the option's code and caches the outcome
 * in optionStates. activate and deactivate write a new key or 0 and update the cache only when the
 * command exits with 0. isOptionEnabled answers from the cache alone, so initialize must run
 * first.
 */
package com.briberia.monako.data.util;

import com.briberia.monako.data.decoder.OptionUtil;
import com.briberia.monako.data.entity.OptionData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EnvironmentVariableOptionManager extends SwOptionManager {

	private static final Log log = LogFactory.getLog(EnvironmentVariableOptionManager.class);

	private static final String SERIAL_NUMBER = "serial#";

	private long serialNumber = 0;
	private String friendlySerialNumber;
	private final Map<String, Boolean> optionStates = new HashMap<String, Boolean>();

	@Override
	public void initialize() {
		super.initialize();

		final String [] snStr = getEnv(SERIAL_NUMBER).split("=");
		// The printed line has the form name=value, so exactly two parts are required; a failed
		// read returns "", which splits into one part, and serialNumber then stays 0.
		if(snStr.length == 2) {
			try {
				serialNumber = OptionUtil.convertSystemValueToSerialNumber(snStr[1]);
				friendlySerialNumber = OptionUtil.convertSerialNumber(serialNumber);
			} catch (NumberFormatException e) {
				log.error("Could not parse serial number: " + snStr[1] + " SW option will be disabled", e);
			}
		} else {
			log.error("Could not parse serial number SW option will be disabled");
		}

		for(final SwOption option : SwOption.values()) {
			try {
				final String [] envValues = getEnv(option.id()).split("=");
				// Unset options get no map entry, and isOptionEnabled reports them as false.
				if(envValues.length != 2) {
					log.info("Environment variable for option " + option.id() + " is not set");
				} else {
					// The key is parsed as a long and then narrowed, so keys that
					// Integer.toHexString wrote for negative ints read back the same: "ffffffff"
					// gives 4294967295, then -1.
					final int key = (int)Long.parseLong(envValues[1], 16);
					if(OptionUtil.checkOptionActivationKey(serialNumber, option.code(), key)) {
						optionStates.put(option.id(), true);
						log.info("Option " + option.id() + " is activated");
					} else {
						optionStates.put(option.id(), false);
						log.info("Option " + option.id() + " is not activated");
					}
				}
			} catch(final NumberFormatException e) {
				optionStates.put(option.id(), false);
				log.warn("Option " + option.id() + " is not activated", e);
			}
		}
	}

	@Override
	public boolean activate(OptionData option) {
		log.info("Activating Sw Option " + option.getId());
		// The option code must be a decimal integer; otherwise parseInt throws
		// NumberFormatException to the caller.
		final int key = OptionUtil.computeOptionActivationKey(serialNumber, Integer.parseInt(option.getOptionCode()));
		if(setEnv(option.getId(), key)) {
			optionStates.put(option.getId(), true);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean deactivate(OptionData option) {
		log.info("Deactivating Sw Option " + option.getId());
		if(setEnv(option.getId(), 0)) {
			optionStates.put(option.getId(), false);
			return true;
		} else {
			return false;
		}
	}

	private boolean setEnv(String env, int value) {
		try {
			final Process process = Runtime.getRuntime().exec("fw_setenv " + env + " " + Integer.toHexString(value));
			// Waiting until the command finishes makes exitValue() available and ensures the cache
			// changes only after the variable is written.
			process.waitFor();
			final int err = process.exitValue();
			if(err == 0) {
				return true;
			} else {
				log.error("Could not set environnement variable, error: " + err);
			}
		} catch (Exception e) {
			log.error("Could not set sw option environment variable", e);
		}
		return false;
	}

	private String getEnv(String env) {
		try {
			final Process process = Runtime.getRuntime().exec("fw_printenv " + env);
	        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        // Only the first output line is read, and it is read before the wait for the process
	        // to exit.
	        String readEnv = in.readLine();
			process.waitFor();
			final int err = process.exitValue();
			if(err == 0) {
				return readEnv;
			} else {
				log.info("Could not get environnement variable, error: " + err);
			}
		} catch (Exception e) {
			log.error("Could not get sw option environment variable", e);
		}
		return "";
	}

	@Override
	public boolean isOptionEnabled(OptionData option) {
		if(optionStates.containsKey(option.getId())) {
			return optionStates.get(option.getId());
		} else {
			return false;
		}
	}

	@Override
	public String getSerialNumber() {
		return friendlySerialNumber;
	}
}
