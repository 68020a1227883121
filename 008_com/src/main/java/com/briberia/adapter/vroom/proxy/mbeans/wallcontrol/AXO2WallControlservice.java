package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.commons.lang.NativeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>AXO2WallControlservice</code> class keeps the rotation of each
 * head in a file and reboots the card whenever a rotation changes. Other
 * changes of a head restart its X server.
 */
public class AXO2WallControlservice extends AXOWallcontrolService {

	private static Log log = LogFactory.getLog(AXO2WallControlservice.class);

	private static final String ROTATION_FILE_BASE = "rotationHead";

	/**
	 * Applies the new head configuration. Without a previous configuration the
	 * stored rotations are compared with the new ones.
	 */
	@Override
	public void configUpdated(final List<X11HeadInfo> previousConfig,
			final List<X11HeadInfo> newConfig) {
		// With no previous configuration, the stored rotation files are the only record of what
		// the card runs. A missing or unreadable file counts as "0".
		if (previousConfig == null) {
			boolean rotationChanged = false;
			for (final X11HeadInfo x11HeadInfo : newConfig) {
				final int headNumber = x11HeadInfo.getHeadNumber();
				final String xServerRotation = readRotationConfig(headNumber);
				final String kxsRotation = x11HeadInfo.getX11Rotation();
				if (!StringUtils.equals(xServerRotation, kxsRotation)) {
					log.warn("configUpdated - Rotation discrepancy between XServer rotation and KXS for head "
							+ headNumber
							+ ", will apply KXS rotation value.  XServer: "
							+ xServerRotation
							+ ", KXS: "
							+ kxsRotation);
					// The file is written before the reboot so the value survives it. The reboot
					// happens once, after all heads are checked, however many differ.
					rotationChanged = true;
					storeRotationConfig(headNumber, kxsRotation);
				}
			}
			if (rotationChanged) {
				log.info("configUpdated - The rotation values have changed. Rebooting the card.");
				reboot();
			}
		} else {
			boolean rotationChanged = false;
			// Heads are matched by list position, so previousConfig must hold at least as many
			// entries as newConfig.
			for (int headNumber = 0; headNumber < newConfig.size(); headNumber++) {
				if (!StringUtils.equals(previousConfig.get(headNumber)
						.getX11Rotation(), newConfig.get(headNumber)
						.getX11Rotation())) {
					rotationChanged = true;
					final String newRotation = newConfig.get(headNumber)
							.getX11Rotation();
					log.info("configUpdated - The rotation of head "
							+ headNumber + " changed to " + newRotation + ".");
					storeRotationConfig(headNumber, newRotation);
				}
			}
			// A rotation change reboots the card and skips the per-head restart. Heads are
			// restarted only when no rotation changed.
			if (rotationChanged) {
				log.info("configUpdated - The rotation have changed. Reboot the card.");
				reboot();
			} else {
				for (int headNumber = 0; headNumber < newConfig.size(); headNumber++) {
					final X11HeadInfo head = newConfig.get(headNumber);
					final X11HeadInfo previousHead = previousConfig
							.get(headNumber);
					if (!head.equals(previousHead)) {
						stopHead(headNumber);
						startHead(headNumber);
					}
				}
			}
		}
	}

	/**
	 * Proper base directory.
	 * 
	 * @return the directory of the rotation files.
	 */
	private String getRotationConfigPath() {
		String path = "";
		// On a development system the empty prefix makes the file names relative to the working
		// directory.
		if (!NativeInfo.isDevelopmentSystem()) {
			path = "/data/";
		}
		return path;
	}

	/**
	 * Stores the current rotation value.
	 * 
	 * @param headNumber
	 *            number
	 * @param rotation
	 *            rotation value
	 */
	private void storeRotationConfig(final int headNumber, final String rotation) {
		final String path = getRotationConfigPath();
		PrintWriter out = null;
		try {
			// The file holds the bare value with no line ending, e.g. "90" in rotationHead1, and
			// readRotationConfig reads it back as the first line. A missing directory raises
			// FileNotFoundException, which is caught below.
			out = new PrintWriter(path + ROTATION_FILE_BASE + headNumber);
			out.write(rotation);
		} catch (final IOException e) {
			log.error("Could not write the rotation '"
					+ rotation + "' for head '" + headNumber + "' on file '"
					+ path + ROTATION_FILE_BASE + headNumber + "'.", e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Reads the stored rotation value of the given head.
	 * 
	 * @param headNumber
	 *            to read.
	 * @return the stored rotation, or "0" when none can be read.
	 */
	private String readRotationConfig(final int headNumber) {
		final String path = getRotationConfigPath();
		String rotationValue = "0";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(new File(path
					+ ROTATION_FILE_BASE + headNumber)));

			// Only the first line counts. An empty file keeps the default "0".
			final String line = reader.readLine();
			if (line != null) {
				rotationValue = line;
			}
		} catch (final Exception e) {
			// Default rotation used.
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
					// nothing default value returned
				}
			}
		}
		return rotationValue;
	}
}
