package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.commons.process.ProcessUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>AXOWallcontrolService</code> class applies the head configuration
 * of AXO cards and rotates all displays through xrandr.
 */
public class AXOWallcontrolService extends AbstractLinuxWallControlService {

	private static final Log log = LogFactory
			.getLog(AXOWallcontrolService.class);

	private static final String XRANDR_NO_ROTATION = "normal";

	private static final String XRANDR_CW_ROTATION = "left";

	private static final String XRANDR_CCW_ROTATION = "right";

	/**
	 * Maps the head rotation in degrees to the xrandr -o name. Any other value, such as "180",
	 * yields null.
	 */
	private static final Map<String, String> rotationMapping = new HashMap<String, String>();

	static {
		rotationMapping.put("0", XRANDR_NO_ROTATION);
		rotationMapping.put("90", XRANDR_CW_ROTATION);
		rotationMapping.put("270", XRANDR_CCW_ROTATION);
	}

	/**
	 * Save the configuration held in RAM into ROM through kxoutil, then wait
	 * for the backup to complete.
	 * 
	 * @throws VroomException
	 *             when there's a error writing information into ROM.
	 * @throws IOException
	 *             when the configuration file property is not defined.
	 */
	public void saveConfigToHW() throws VroomException, IOException {
		final String fileName = System
				.getProperty("com.briberia.executive.KXSYSTEM_PROPERTIES_FILE");
		// The property names the file kxoutil reads. It is made absolute below so the command does
		// not depend on the working directory.
		if (fileName == null) {
			log.error("No node configuration file. Is com.briberia.executive.KXSYSTEM_PROPERTIES_FILE defined?");
			throw new IOException(
					"Configuration file is not specified through property com.briberia.executive.KXSYSTEM_PROPERTIES_FILE");
		}
		final File kxSystemPropertiesFile = new File(fileName);
		final String kxSystemPropertyLocationAbsolutePath = kxSystemPropertiesFile
				.getAbsolutePath();
		// executing
		String synchIPToHWCommand = "/bin/kxoutil -C "
				+ kxSystemPropertyLocationAbsolutePath;
		// Exit status 0 is the only success. Anything else throws before the backup wait.
		int ret = ProcessUtil
				.loadProcess(synchIPToHWCommand, synchIPToHWCommand);

		if (ret != 0) {
			log.error("failed native execution '" + synchIPToHWCommand
					+ "' returned " + ret);
			throw new VroomException("Cannot synch IP config to hardware.");
		} else {
			log.info("card config updated with " + synchIPToHWCommand);
		}

		// Blocks until waitBackup.sh exits, so the configuration is stored in ROM when this method
		// returns normally.
		waitForBackupComplete();
	}

	/**
	 * Wait for the running backup to complete.
	 */
	private void waitForBackupComplete() throws VroomException {
		try {
			final Process proc = Runtime.getRuntime().exec("waitBackup.sh");
			// Holds the exit status of the script, not a duration. A non-zero status is thrown,
			// and an interrupt restores the interrupt flag and throws.
			final int timeout = proc.waitFor();
			if (timeout != 0) {
				log.info("Could not complete a backup of our system.");
				throw new VroomException("Could not complete a backup of our system.");
			}
		} catch (final IOException e) {
			log.debug("Failed to launch the waitBackup.sh script.", e);
			throw new VroomException("Failed to launch the waitBackup.sh script.");
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new VroomException("Interrupted while waiting for the backup to complete.");
		}
	}

	/**
	 * Processing the new configuration of our hardware. Changed heads have
	 * their X server stopped and started, and the rotation is applied.
	 */
	@Override
	public void configUpdated(final List<X11HeadInfo> previousConfig,
			final List<X11HeadInfo> newConfig) {
		// Without a previous configuration, the rotation of head 0 is applied to all displays and
		// no head is restarted.
		if (previousConfig == null) {
			final String rotation = AXOWallcontrolService
					.getGlobalRotationApplied(newConfig);
			updateRotation(rotationMapping.get(rotation));
		} else {
			final String previousRotation = AXOWallcontrolService
					.getGlobalRotationApplied(previousConfig);
			final String newRotation = AXOWallcontrolService
					.getGlobalRotationApplied(newConfig);
			final boolean rotationChanged = !StringUtils.equals(
					previousRotation, newRotation);
			// Heads are matched by list position, so previousConfig must hold at least as many
			// entries as newConfig.
			for (int headNumber = 0; headNumber < newConfig.size(); headNumber++) {
				final X11HeadInfo head = newConfig.get(headNumber);
				final X11HeadInfo previousHead = previousConfig.get(headNumber);
				if (!head.equals(previousHead)) {
					stopHead(headNumber);
					// The rotation is applied while the changed head is stopped, before it starts
					// again.
					if (rotationChanged) {
						updateRotation(rotationMapping.get(newRotation));
					}
					startHead(headNumber);
				}
			}
			// Applied once more after the loop, even when nothing changed, so the displays always
			// end at newRotation.
			updateRotation(rotationMapping.get(newRotation));
		}
	}

	/**
	 * Update the rotation of all displays.
	 * 
	 * @param xrandrRotation
	 *            a rotation following the xrandr manual convention.
	 */
	private void updateRotation(final String xrandrRotation) {
		log.debug("updateRotation to " + xrandrRotation);
		final String cmd = "/usr/bin/xrandr -o " + xrandrRotation;
		log.debug("updateRotation will execute: " + cmd);
		if (ProcessUtil.loadProcess(cmd, "xrandr") != 0) {
			log.warn("failed native execution. [" + cmd + "]");
		}
	}

	/**
	 * Returns the rotation of the first head, warning when the second head
	 * differs.
	 */
	public static String getGlobalRotationApplied(final List<X11HeadInfo> config) {
		// Needs at least two heads, or an IndexOutOfBoundsException is thrown. Only head 0 decides
		// the result; a differing head 1 is only logged.
		final X11HeadInfo primaryHead = config.get(0);
		final X11HeadInfo secondHead = config.get(1);
		if (!StringUtils.equals(primaryHead.getX11Rotation(), secondHead
				.getX11Rotation())) {
			log.warn("Head 0 [" + primaryHead.getX11Rotation()
					+ "] and Head 1 [" + secondHead.getX11Rotation()
					+ "] do not have the same rotation.");
		}
		return primaryHead.getX11Rotation();
	}

	public void resetNetworkConfig() {

	}

	public void resetCardParameters() {

	}

}
