package com.briberia.executive;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts a node JVM: loads the program through a class loader whose class path can grow while it
 * runs (ServiceLauncherThread.attachServiceLocal adds each service's class path with
 * {@link BootClassLoader#myAddURL(URL)}), then runs the main class.
 * <p>
 * Usage: {@code ExecutiveBoot [mainClass [args...]]}; the main class defaults to
 * {@link FrameExecutive}. Child JVMs of loadjvm services run
 * {@code ExecutiveBoot com.briberia.executive.service.ServiceLauncherThread}.
 */
public class ExecutiveBoot {

	private static final String DEFAULT_MAIN = "com.briberia.executive.FrameExecutive";

	/**
	 * The class loader of the program: the JVM class path plus the URLs added by the launcher.
	 */
	public static class BootClassLoader extends URLClassLoader {

		static {
			ClassLoader.registerAsParallelCapable();
		}

		public BootClassLoader(URL[] urls, ClassLoader parent) {
			super(urls, parent);
		}

		/**
		 * Adds a class path entry; classes loaded after this see it.
		 */
		public void myAddURL(URL url) {
			addURL(url);
		}
	}

	/**
	 * The class path for a child JVM: the service's own entries (separated by ';' or ':', as in
	 * the service table), then this JVM's class path, each entry once, joined with the platform
	 * separator.
	 */
	public static String fixClassPath(String classPath) {
		Set<String> entries = new LinkedHashSet<String>();
		List<String> parts = new ArrayList<String>();
		if (classPath != null) {
			parts.addAll(Arrays.asList(classPath.split("[;:]")));
		}
		parts.addAll(Arrays.asList(System.getProperty("java.class.path", "").split(File.pathSeparator)));
		for (String part : parts) {
			if (part.trim().length() > 0) {
				entries.add(new File(part.trim()).getAbsolutePath());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String entry : entries) {
			if (sb.length() > 0) {
				sb.append(File.pathSeparatorChar);
			}
			sb.append(entry);
		}
		return sb.toString();
	}

	static URL[] classPathURLs() throws MalformedURLException {
		List<URL> urls = new ArrayList<URL>();
		for (String part : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			if (part.length() > 0) {
				urls.add(new File(part).getAbsoluteFile().toURI().toURL());
			}
		}
		return urls.toArray(new URL[urls.size()]);
	}

	public static void main(String[] args) throws Throwable {
		String mainClass = args.length > 0 ? args[0] : DEFAULT_MAIN;
		String[] mainArgs = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : new String[0];

		BootClassLoader loader = new BootClassLoader(classPathURLs(), ClassLoader.getPlatformClassLoader());
		Thread.currentThread().setContextClassLoader(loader);
		Method main = Class.forName(mainClass, true, loader).getMethod("main", String[].class);
		try {
			main.invoke(null, (Object) mainArgs);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
