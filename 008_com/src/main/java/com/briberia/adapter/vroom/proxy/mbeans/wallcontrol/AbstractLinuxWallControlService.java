package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.commons.net.Duplex;
import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.commons.process.ProcessUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>AbstractLinuxWallControlService</code> class is the base class of
 * the wall control services of Linux video nodes. It implements the features
 * common to those nodes.
 */
public abstract class AbstractLinuxWallControlService extends
		AbstractWallControlService {

	private static final Log log = LogFactory
			.getLog(AbstractLinuxWallControlService.class);

	/**
	 * Only 100 Mbit/s links, full or half duplex, are reported as available.
	 */
	private static final InetInterfaceLinkMode[] availableLinkModes = new InetInterfaceLinkMode[] {
			new InetInterfaceLinkMode(100, Duplex.full),
			new InetInterfaceLinkMode(100, Duplex.half) };

	/**
	 * Stops the wall through kxoutil, logging a failed execution, before the
	 * default handling.
	 */
	@Override
	protected void stopWallJVM() {
		// Runs before the inherited stop. A failure is only logged, so super.stopWallJVM always
		// follows.
		String cmd = "/bin/kxoutil -x 0";
		if (ProcessUtil.loadProcess(cmd, cmd) != 0) {
			log.warn("failed native execution. [" + cmd + "]");
		}
		log.debug("executed " + cmd);
		super.stopWallJVM();

	}

	/**
	 * Sets the system date and stores it in the hardware clock.
	 * 
	 * @param time
	 *            the time to apply.
	 */
	public void setTime(String time) {
		if (time == null)
			return;
		// A leading "-" would make date read the value as an option, and whitespace would split it
		// into more arguments, so both are refused before the command is built.
		if (time.startsWith("-") || containsWhitespace(time)) {
			log.error("Invalid time '" + time + "'.");
			return;
		}
		String setDateCommand = "/bin/date " + time;
		int ret = ProcessUtil.loadProcess(setDateCommand, setDateCommand);
		if (ret != 0) {
			log.error("failed native execution '" + setDateCommand
					+ "' returned " + ret);
		}

		// Copies the system clock to the hardware clock, so it must follow date. It runs even when
		// date failed.
		String setHWClockCommand = "/sbin/hwclock --systohc";
		ret = ProcessUtil.loadProcess(setHWClockCommand, setHWClockCommand);
		if (ret != 0) {
			log.error("failed native execution '" + setHWClockCommand
					+ "' returned " + ret);
		}
	}

	/**
	 * Sets the system time zone by linking /etc/localtime.
	 * 
	 * @param timeZoneID
	 *            the timezone to apply.
	 */
	public void setTimeZone(String timeZoneID) {
		if (timeZoneID == null)
			return;
		if (!isZoneInfoName(timeZoneID)) {
			log.error("Invalid time zone '" + timeZoneID + "'.");
			return;
		}
		String setTimeZoneCommand = "/bin/ln -sf /usr/share/zoneinfo/"
				+ timeZoneID + " /etc/localtime";
		int ret = ProcessUtil
				.loadProcess(setTimeZoneCommand, setTimeZoneCommand);
		if (ret != 0) {
			log.error("failed native execution '" + setTimeZoneCommand
					+ "' returned " + ret);
		}
	}

	private static boolean containsWhitespace(final String value) {
		for (int i = 0; i < value.length(); i++) {
			if (Character.isWhitespace(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isZoneInfoName(final String timeZoneID) {
		if (timeZoneID.length() == 0 || containsWhitespace(timeZoneID)) {
			return false;
		}
		try {
			final File zoneInfoDir = new File("/usr/share/zoneinfo");
			// The trailing separator keeps a sibling such as /usr/share/zoneinfo2 from matching.
			// It also rejects the directory itself.
			final String base = zoneInfoDir.getCanonicalPath()
					+ File.separator;
			// Canonical paths resolve ".." and links, so "America/Montreal" passes while
			// "../../etc/passwd" lands outside the base and fails.
			final String zone = new File(zoneInfoDir, timeZoneID)
					.getCanonicalPath();
			return zone.startsWith(base);
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * Syncs the disks and reboots the node when the expected keyword is given.
	 * 
	 * @param salt
	 *            the special keyword which will trigger off the reboot.
	 */
	public void kyagb(final String salt) {
		// A null salt throws NullPointerException. Any other word does nothing.
		if (salt.equals("pepper")) {
			// sync runs first so files written just before, such as the rotation files, reach the
			// disk before init 6 restarts the system.
			ProcessUtil.loadProcess("/bin/sync", "/bin/sync");
			ProcessUtil.loadProcess("/sbin/init 6", "kod");
		}
	}

	/**
	 * Reboot the Linux system.
	 */
	public void reboot() {
		kyagb("pepper");
	}

	/**
	 * Shutdown isn't supported; only a warning is logged.
	 */
	public void shutdown() {
		log.warn("Shutdown isn't supported on this platform.");
	}

	/**
	 * Whether the given link mode is one of the supported ones.
	 */
	public boolean shouldLinkModeBeAvailable(InetInterfaceLinkMode linkMode) {
		if (linkMode == null) {
			return false;
		}
		for (InetInterfaceLinkMode supportedLinkMode : availableLinkModes) {
			if (supportedLinkMode.equals(linkMode))
				return true;
		}
		return false;
	}

	public boolean getInterfaceActive(String interfaceName) {
		// Interface link status aren't supported by those platforms. AKA
		// always UP.
		return true;
	}

}
