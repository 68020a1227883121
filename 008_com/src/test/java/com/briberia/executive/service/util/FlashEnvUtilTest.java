/*
 * Runs `FlashEnvUtil` as a separate JVM with `stubs/bin`, resolved against the test's working
 * directory, first on PATH and `FW_ENV_FILE` naming a temporary file. Two arguments write
 * `name=value` to that file, one argument prints the value, and a name that was never set prints
 * `undefined`.
 */
package com.briberia.executive.service.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * FlashEnvUtil run as its users run it, with the fw_printenv / fw_setenv stand-ins of stubs/bin on
 * the PATH, over an environment file of its own.
 */
public class FlashEnvUtilTest {

	/**
	 * Only stdout is read, since stderr is not merged, and the exit code is ignored; the output is
	 * trimmed of its newline.
	 */
	private static String run(File env, String... args) throws Exception {
		String[] cmd = new String[args.length + 4];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = FlashEnvUtil.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		ProcessBuilder pb = new ProcessBuilder(cmd);
		// Putting `stubs/bin` first makes its `fw_printenv` and `fw_setenv` win over any found
		// later on PATH.
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		pb.environment().put("FW_ENV_FILE", env.getPath());
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out.trim();
	}

	@Test
	public void writesReadsAndDefaultsBootEnvironment() throws Exception {
		File env = File.createTempFile("fw_env", "");
		run(env, "bootargs", "console=ttyS0,115200");
		// After one write the file holds exactly that single line.
		assertEquals("bootargs=console=ttyS0,115200", new String(Files.readAllBytes(env.toPath())).trim());
		assertEquals("console=ttyS0,115200", run(env, "bootargs"));
		assertEquals("undefined", run(env, "ethaddr"));
		env.delete();
	}
}
