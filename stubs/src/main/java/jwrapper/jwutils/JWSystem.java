/*
 * Stand-in for the JWrapper system utilities (JWrapper is not served by any registry). Holds the
 * one member the desktop launchers call, which they call only under the JWrapper launcher (see
 * JWLaunchProperties): without it there is no update URL.
 */
package jwrapper.jwutils;

public class JWSystem {

	private JWSystem() {
	}

	/** The URL the application was installed and is updated from; null when not under JWrapper. */
	public static String getUpdateURL() {
		return null;
	}
}
