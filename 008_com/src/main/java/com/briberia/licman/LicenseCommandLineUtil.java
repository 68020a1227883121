package com.briberia.licman;

import com.briberia.licman.client.SessionManager;
import com.briberia.licman.model.LicenseFeature;
import com.briberia.licman.model.LicenseManager;
import com.briberia.licman.model.LicenseProduct;
import com.briberia.licman.model.ProtectionKey;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;

import org.apache.log4j.BasicConfigurator;

/**
 * Command line util for interactive with the licensing system.
 * 
 * Usage:
 * 
 * To create a fingerprint file:
 * 		-f c:/path/to/fingerprint.c2v
 * 
 * To create a key context file:
 * 		-c c:/path/to/key_context.c2v ${KEY_ID}
 * 
 * To install a license file:
 * 		-i c:/path/to/license.v2c
 * 
 * To log into (and hold) a feature:
 * 		-l ${FEATURE_ID}
 *
 */
public class LicenseCommandLineUtil {
	
	//
	// Exit status codes
	//
	public static int STATUS_OK = 0;
	public static int STATUS_INVALID_ARGUMENTS= 1;
	public static int STATUS_LICENSE_UPDATE_ERROR = 2;
	public static int STATUS_FEATURE_LOGIN_ERROR = 3;
	public static int STATUS_FINGERPRINT_ERROR = 4;
	public static int STATUS_CONTEXT_FILE_ERROR = 5;

	/**
	 * Main entry point, parse the command line args, and 
	 * perform one of the following:
	 * 1) create a fingerprint file, or
	 * 2) create a key context file, or
	 * 3) install a license file, or
	 * 4) log into a feature and hold the session
	 * 
	 * 
	 * @param args command line arguments
	 */
	public static void main(String[] args) {

		//
		// Setup log4j for console based error reporting
		//
		BasicConfigurator.configure();
		
		//
		// First verify that we have at least two command line args
		// otherwise, print usage
		//
		if (args.length < 2 ) {
			System.out.println("------ Command line arguments ------");
			System.out.println("To create a fingerprint file:");
			System.out.println("   -f c:/path/to/fingerprint.c2v");
			System.out.println("");
			System.out.println("To create a key context file:");
			System.out.println("   -c c:/path/to/key_context.c2v ${KEY_ID}");
			System.out.println("");
			System.out.println("To install a license file:");
			System.out.println("   -i c:/path/to/license.v2c");
			System.out.println("");
			System.out.println("To log into (and hold) a feature:");
			System.out.println("   -l ${FEATURE_ID}");
			System.out.println("");
			System.out.println("To log into all features (useful for pre-activation of demo licenses):");
			System.out.println("   -l all");
			System.out.println("");
			
			System.exit(LicenseCommandLineUtil.STATUS_INVALID_ARGUMENTS);
		}
		
		//
		// Parse the 1st command line argument
		//
		String command = args[0];
		
		//
		// The 2nd argument will be a file path 
		// with the exception of -l which will 
		// have a feature ID
		//
		String argument = args[1];
		
		//
		// Create context file.
		//
		if ("-c".equalsIgnoreCase(command)) {
			// Get the keyID argument.
			if (args.length < 3) {
				System.err.println("Missing key ID");
				System.exit(LicenseCommandLineUtil.STATUS_CONTEXT_FILE_ERROR);
			}

			String keyID = args[2];
			
			try {
				System.out.println("Creating context file of key[" + keyID + "] to file: " + argument);
				LicenseManager lm   = LicenseManager.getInstance("127.0.0.1");
				
				for (ProtectionKey key : lm.getKeys().values()) {
					if (keyID.equals(key.getKeyID())) {
						String res = key.createContextFile(argument);
						System.out.println("Context file contents: " + res);
						System.exit(LicenseCommandLineUtil.STATUS_OK);
					}
				}
				System.err.println("Key not found: " + keyID);
				System.exit(LicenseCommandLineUtil.STATUS_CONTEXT_FILE_ERROR);
			} catch (Exception e) {
				System.err.println("Error creating context file  for key: " + keyID);
				System.exit(LicenseCommandLineUtil.STATUS_CONTEXT_FILE_ERROR);
			}
		} 
		//
		// Create fingerprint file.
		//
		else if ("-f".equalsIgnoreCase(command)) {
			//
			// Create a fingerprint file using the second argument as a path
			// 
			//
			
			try {
				System.out.println("Creating fingerprint file: " + argument);
				LicenseManager lm   = LicenseManager.getInstance("127.0.0.1");
				String fp = lm.createFingerprintFile(argument);
				System.out.println("Fingerprint file contents: \n" + fp);
				System.exit(LicenseCommandLineUtil.STATUS_OK);
				
			} catch (Exception e) {
				System.err.println("Error creating fingerprint file: " + e.getMessage());
				System.exit(LicenseCommandLineUtil.STATUS_FINGERPRINT_ERROR);
			}
		
		//
		// Install license file
		//
		} else if ("-i".equalsIgnoreCase(command)) {
			
			//
			// Process update using second argument as a file path
			//
			try {
				System.out.println("Installing license file: " + argument);
				LicenseManager.applyUpdateFile(argument, null);
				System.out.println("... Success");
				System.exit(LicenseCommandLineUtil.STATUS_OK);
			} catch (Exception e) {
				System.err.println("Error installing license file: " + argument + ".  Error: " + e.getMessage());
				System.exit(LicenseCommandLineUtil.STATUS_LICENSE_UPDATE_ERROR);
			}
		//
		// Attempt a feature login
		//
		} else if ("-l".equalsIgnoreCase(command)) {

			//
			// But wait... first see if they passed "-l all" in 
			// which case we will activate all features once;
			// this is useful for demo licenses that
			// do not activate until the session begins
			//
			if ("all".equalsIgnoreCase(argument) ) {
				System.out.println("Logging into (and out of) all features...");
				SessionManager sessionManager = null;
				try {
					sessionManager = SessionManager.getInstance("127.0.0.1");
					LicenseManager lm   = LicenseManager.getInstance("127.0.0.1");
					Collection<ProtectionKey> keys = lm.getKeys().values();
					for (ProtectionKey key : keys) {
						Collection<LicenseProduct> products = key.getProducts().values();
						for (LicenseProduct product : products) {
							Collection<LicenseFeature> features = product.getFeatures().values();
							for (LicenseFeature feature: features) {
								sessionManager.login(feature);
								System.out.println("Logged into feature: " + feature);
								sessionManager.logout(feature);
								System.out.println("... logged out of feature: " + feature);
							}
						}
					}
					
				}  catch (Exception e) {
					System.err.println("Error logging into all features: " + e.getMessage());
					System.exit(LicenseCommandLineUtil.STATUS_FEATURE_LOGIN_ERROR);
				}
				System.exit(LicenseCommandLineUtil.STATUS_OK);
			}
			
			//
			// Attempt a feature login using the 2nd command line argument as a feature ID.
			//
			SessionManager sessionManager = null;
			try {
				System.out.println("Logging into feature: " + argument);
				sessionManager = SessionManager.loginAnywhereFeature(argument);
				
				//
				// Only if the session manager starts... will we 
				// hold the session.  Otherwise, exit.
				//
				System.out.println("Session started: " + sessionManager);
				System.out.println("Press ENTER to log out of feature");
				InputStreamReader reader = new InputStreamReader(System.in);
				BufferedReader in = new BufferedReader(reader);
				in.read();
				System.exit(LicenseCommandLineUtil.STATUS_OK);
			} catch (Exception e) {
				System.err.println("Error logging into feature: " + argument + ".  Error: " + e.getMessage());
				System.exit(LicenseCommandLineUtil.STATUS_FEATURE_LOGIN_ERROR);
			}
		}

		// if we get down to here, then we encountered invalid arguments
		System.exit(LicenseCommandLineUtil.STATUS_INVALID_ARGUMENTS);

	}

}
