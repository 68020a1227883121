/*
 * Reports the installed KXS and MEdit versions by reading files at fixed paths under the install
 * tree, and returns null whenever a version can't be found. The KXS version comes straight from a
 * properties file. The MEdit version takes two steps. First the MEdit-Common jar name is found,
 * from the JNLP file or, if reading that throws, from a listing of the lib folder. Then the
 * version property is read from a strings file inside that jar. main prints both versions, showing
 * Unknown for null.
 */
package com.briberia.commons.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

public class InstalledVersionInfo {

	private static final String KXS_DEPLOYMENT_INFO = "/usr/local/k3/conf/kxs-deployment-info.properties";

	private static final String KXS_VERSION_PROPERTY = "kxs.version";

	private static final String MEDIT_STRING_PROPERTIES_PATH = "com/briberia/medit/strings.properties";

	private static final String MEDIT_VERSION_PROPERTY = "version";

	private static final String MEDIT_LIB_PATH = "/usr/local/k3/lib/xedit/";

	private static final String MEDIT_JNLP_FILE = MEDIT_LIB_PATH + "MEdit.jnlp";

	private static final Pattern MEDIT_JAR_PATTERN = Pattern.compile("\\s*<jar.*(MEdit-Common-.*\\.jar).*>.*");

	private static final Pattern MEDIT_JAR_NAME_PATTERN = Pattern.compile("MEdit-Common-.*\\.jar");

	/**
	 * Any exception, including a missing file, yields null, and so does an absent or empty
	 * property.
	 */
	public static String getInstalledKXSVersion() {
		try {
			Properties properties = new Properties();
			FileInputStream in = new FileInputStream(KXS_DEPLOYMENT_INFO);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			String kxsVersion = properties.getProperty(KXS_VERSION_PROPERTY);
			if (kxsVersion == null || kxsVersion.length() == 0)
				return null;
			return kxsVersion;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getInstalledMEditVersion() {
		String meditJar = null;
		try {
			// One matcher is created on empty input and reset for each line.
			Matcher matcher = MEDIT_JAR_PATTERN.matcher("");
			BufferedReader jnlp = new BufferedReader(new FileReader(MEDIT_JNLP_FILE));
			// Stops at the first line that is a jar element naming an MEdit-Common jar; group 1
			// holds that file name. If the JNLP reads without error but has no such line, meditJar
			// stays null and the folder listing is never tried.
			for (; jnlp.ready();) {
				String line = jnlp.readLine();
				matcher.reset(line);
				if (matcher.matches()) {
					meditJar = matcher.group(1);
					break;
				}
			}
			jnlp.close();
		} catch (Exception e) {
			// Reached only when reading the JNLP throws. If several matching jars exist, the first
			// one in the listing is used, and File.list does not guarantee any order.
			File xeditLibFolder = new File(MEDIT_LIB_PATH);
			String[] commonsJars = xeditLibFolder.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					Matcher matcher = MEDIT_JAR_NAME_PATTERN.matcher(name);
					return matcher.matches();
				}
			});
			if (commonsJars != null && commonsJars.length > 0)
				meditJar = commonsJars[0];
		}
		try {
			// When neither route found a jar name, the method returns null without opening
			// anything.
			if (meditJar == null || meditJar.length() == 0)
				return null;
			JarFile jar = new JarFile(MEDIT_LIB_PATH + meditJar);
			try {
				ZipEntry entry = jar.getEntry(MEDIT_STRING_PROPERTIES_PATH);
				if (entry == null)
					return null;
				Properties properties = new Properties();
				properties.load(jar.getInputStream(entry));
				String meditVersion = properties.getProperty(MEDIT_VERSION_PROPERTY);
				if (meditVersion == null || meditVersion.length() == 0)
					return null;
				return meditVersion;
			} finally {
				// Closing the jar also closes the entry stream opened from it.
				jar.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
	
	public static void main(String[] args) {
		String kxsVersion = getInstalledKXSVersion();
		String meditVersion = getInstalledMEditVersion();
		System.out.println("KXS version: " + (kxsVersion != null ? kxsVersion : "Unknown"));
		System.out.println("MEdit Version: " + (meditVersion != null ? meditVersion : "Unknown"));
	}

}
