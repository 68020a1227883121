/*
 * Runs the licence command-line tool in child JVMs and checks the exit status constant for each
 * option. It also checks that a session login and a feature login both fail.
 */
package com.briberia.licman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.briberia.licman.client.SessionManager;

import java.io.File;

import org.junit.Test;

/**
 * The licence tools against the licence manager, which always refuses: each command ends with
 * the exit code the tool names for its failure.
 */
public class LicenseRefusalTest {

    /**
     * Starts a new JVM from the same `java.home` and class path, merges its error output into
     * standard output and reads it all, so a full pipe cannot stall the child. Returns the exit
     * code.
     */
    private static int run(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = LicenseCommandLineUtil.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        return p.waitFor();
    }

    @Test
    public void commandLineToolIsRefused() throws Exception {
        assertEquals(LicenseCommandLineUtil.STATUS_FEATURE_LOGIN_ERROR, run("-l", "all"));
        assertEquals(LicenseCommandLineUtil.STATUS_FINGERPRINT_ERROR, run("-f", "x.c2v"));
        assertEquals(LicenseCommandLineUtil.STATUS_CONTEXT_FILE_ERROR, run("-c", "x.c2v", "1"));
        assertEquals(LicenseCommandLineUtil.STATUS_LICENSE_UPDATE_ERROR, run("-i", "x.v2c"));
        // `-l` without its argument gives the invalid-arguments status.
        assertEquals(LicenseCommandLineUtil.STATUS_INVALID_ARGUMENTS, run("-l"));
    }

    @Test
    public void sessionLoginIsRefused() throws Exception {
        SessionManager session = SessionManager.getInstance("127.0.0.1");
        // A null login returns false. `loginAnywhereFeature` must throw `IllegalStateException`.
        assertFalse(session.login(null));
        try {
            SessionManager.loginAnywhereFeature("605");
            org.junit.Assert.fail("a feature was found");
        } catch (IllegalStateException expected) {
        }
    }
}
