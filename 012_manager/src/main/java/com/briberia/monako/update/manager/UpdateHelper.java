package com.briberia.monako.update.manager;

import java.io.File;
import java.util.Arrays;

/**
 * Helpers of the update managers.
 */
public class UpdateHelper {

	private UpdateHelper() {
	}

	/** The paths of the files in a folder, sorted; none when the folder cannot be read. */
	public static String[] getFiles(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null)
			return new String[0];
		Arrays.sort(files);
		String[] paths = new String[files.length];
		int n = 0;
		for (File f : files) {
			if (f.isFile())
				paths[n++] = f.getPath();
		}
		return Arrays.copyOf(paths, n);
	}
}
