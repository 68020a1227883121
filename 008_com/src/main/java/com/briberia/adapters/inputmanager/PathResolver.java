package com.briberia.adapters.inputmanager;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class that provides methods to resolve paths using the RRI.
 * Basically, its driver source is com.briberia.adapter.gsmplugin.daq.util.AlarmPathProvider
 * This avoids including the GSM jar file.
 */
public class PathResolver {

	private static final Log log = LogFactory.getLog(PathResolver.class);

	private static final String ALARM_PATH_PROVIDER_CLASS = "com.briberia.adapter.gsmplugin.daq.util.AlarmPathProvider";
	private static final String ALARM_PATH_PROVIDER_GET_INSTANCE_METHOD = "getInstance";
	private static final String ALARM_PATH_PROVIDER_GET_PATH_LIST_METHOD = "getPathList"; // (String uri)

	private static Class alarmPathProviderClass;
	private static Method alarmPathProviderGetInstanceMethod;
	private static Method alarmPathProviderGetPathListMethod;
	private static Object alarmPathProviderInstance;

	// ----------------------------------------------------------

	/**
	 * Returns the physical source path to a local or remote audio or video input.
	 * The path is a List of Strings that represents the system path of the input.
	 * Null is returned if the URI cannot be resolved
	 * This might be very long duration method because of the probing is needed
	 * in the case of duplicated inputs.
	 * @uri URI is an URI with a "#" suffix.
	 * Example:
	 * miranda.monako.daq://local/data/slave/9/card/av0/picture/video-B/picture#carrierDetect
	 * @return e.g. [FR7 master, iDVP #24, Processing, video-A]
	 */
	public static List<String> getPathList(String uri) {
		try {
			// The class and methods are found by reflection on first use and cached in static
			// fields. This is unsynchronized, so concurrent first calls may each do the lookup.
			if (alarmPathProviderClass == null) {
				// If the class is absent, every call retries, logs the error and returns null.
				alarmPathProviderClass = Class.forName(ALARM_PATH_PROVIDER_CLASS);
			}

			if (alarmPathProviderGetInstanceMethod == null) {
				alarmPathProviderGetInstanceMethod = alarmPathProviderClass.getMethod(ALARM_PATH_PROVIDER_GET_INSTANCE_METHOD);
			}

			if (alarmPathProviderGetPathListMethod == null) {
				alarmPathProviderGetPathListMethod = alarmPathProviderClass.getMethod(ALARM_PATH_PROVIDER_GET_PATH_LIST_METHOD, String.class);
			}

			if (alarmPathProviderInstance == null) {
				// getInstance is static, so it is invoked with a null target.
				alarmPathProviderInstance = alarmPathProviderGetInstanceMethod.invoke(null);
			}

			Object answer = alarmPathProviderGetPathListMethod.invoke(alarmPathProviderInstance, uri);

			// A result that is not a List throws ClassCastException, which is caught below. The
			// element type is never checked.
			return (List<String>)answer;
		}
		catch (Exception e) {
			// Every failure, reflective or inside the provider, yields null.
			log.error("Unable to resolve the path.", e);
			return null;
		}
	}
}
