/*
 * Stand-in for the JWrapper system utilities (JWrapper is not served by any registry). Holds the
 * members the desktop launchers and the editor's font installer call, which they call only under
 * the JWrapper launcher (see JWLaunchProperties): without it there is no update URL or app folder.
 */
package jwrapper.jwutils;

public class JWSystem {

	private JWSystem() {
	}

	/** The URL the application was installed and is updated from; null when not under JWrapper. */
	public static String getUpdateURL() {
		return null;
	}

	/** The folder the application was installed in; null when not under JWrapper. */
	public static String getAppFolder() {
		return null;
	}
}
