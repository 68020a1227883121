/*
 * Stand-in for the JWrapper launcher's launch properties (JWrapper is not served by any registry).
 * Holds the members the desktop launchers and the editor's font installer call. Here no application is ever started by the
 * JWrapper launcher, so the launchers take the frame address from their own -D setting.
 */
package jwrapper.updater;

public class JWLaunchProperties {

	private JWLaunchProperties() {
	}

	/** True only for an application started by the JWrapper launcher: never, here. */
	public static boolean isJWrapperSetup() {
		return false;
	}

	/** True when the application has an update URL to download from; never, here. */
	public static boolean isDynamicUpdateURL() {
		return false;
	}
}
