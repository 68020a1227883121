package com.briberia.monako.data.bean;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * URI encoder for beans.
 *
 */
public class BeanURIEncoderManager implements BeanURIEncoder
{

	private static BeanURIEncoder instance;

	/**
	 * The URI path separator. Default = '/'.
	 */
	private static final String URI_PATH_SEPARATOR = "/";
	private static final String SCHEME_VIRTUAL_ALARM = "virtualAlarm";
	private static final String SCHEME_TIMER = "miranda.adapters.agent.timer";
	private static final String SCHEME_NETWORK_CONFIG = "miranda.monako.data.streaming";

	/*
	 * Special prefix that indicates that following data
	 * is embedded within the URI
	 */
	public static final String STATIC_DATA_PREFIX = "data:,";

	/**
	 * Maps scheme to bean type. Each type must appear under one scheme only, since getScheme
	 * returns the first match in HashMap iteration order.
	 */
	private Map schemeMap = new HashMap();

	private BeanURIEncoderManager() {
		schemeMap.put("miranda.monako.data.audioscale", BeanClassEnum.AUDIO_SCALE);
		schemeMap.put("miranda.monako.data.channel", BeanClassEnum.CHANNEL);
		schemeMap.put("miranda.monako.data.layout", BeanClassEnum.LAYOUT);
		schemeMap.put(SCHEME_VIRTUAL_ALARM, BeanClassEnum.VIRTUAL_ALARM);
		schemeMap.put(SCHEME_TIMER, BeanClassEnum.TIMER_BEAN);
		schemeMap.put(SCHEME_NETWORK_CONFIG, BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
	}

	/**
	 * Creates the encoder implementation.
	 * @return the encoder.
	 */
	public static BeanURIEncoder getURIEncoder() {
		// Created lazily on the first call.
		if (instance == null) {
			instance = new BeanURIEncoderManager();
		}
		return instance;
	}

	/**
	 * Returns the uri for a bean with the given uuid.
	 * @param aBeanType the type of the bean.
	 * @param aUuid the uuid for the bean.
	 * @return the uri.
	 * @throws BeanURIEncoderException if the bean type is not supported.
	 */
	public URI getBeanURI(BeanClassEnum aBeanType, String aUuid) throws BeanURIEncoderException {
		return getBeanURI(aBeanType, null, aUuid);
	}

	/**
	 * Returns the uri for a bean with the given uuid.
	 * @param aBeanType the type of the bean.
	 * @param frameName the frameName value for frame references.
	 * @param aUuid the uuid for the bean.
	 * @return the uri.
	 * @throws BeanURIEncoderException if the bean type is not supported.
	 */
	public URI getBeanURI(BeanClassEnum aBeanType, String frameName, String aUuid) throws BeanURIEncoderException {
		if (aBeanType == BeanClassEnum.VIRTUAL_ALARM) {
			return getVirtualAlarmBeanURI(aUuid);
		}

		String scheme = getScheme(aBeanType);
		String path = URI_PATH_SEPARATOR;

		path += StringUtils.defaultString(aUuid);

		try {
			URI uri = new URI(scheme, frameName, path, null, null);
			return uri;
		} catch (URISyntaxException ex) {
			throw new BeanURIEncoderException("The URI cannot be created!", ex);
		}
	}

	private URI getVirtualAlarmBeanURI(String aUuid) throws BeanURIEncoderException {
		String scheme = getScheme(BeanClassEnum.VIRTUAL_ALARM);

		// the scheme specific part has the form //uuid
		StringBuffer ssp = new StringBuffer();
		ssp.append(URI_PATH_SEPARATOR).append(URI_PATH_SEPARATOR);
		ssp.append(StringUtils.defaultString(aUuid));
		try {
			URI uri = new URI(scheme, ssp.toString(), null);
			return uri;
		} catch (URISyntaxException ex) {
			throw new BeanURIEncoderException("unable to create URI for " + ssp, ex);
		}
	}

	/**
	 * Returns the uri's scheme for a given bean type.
	 * @param aBeanType the type of the bean.
	 * @return the uri's scheme.
	 * @throws BeanURIEncoderException if the bean type is not supported.
	 */
	public String getScheme(BeanClassEnum aBeanType) throws BeanURIEncoderException {
		// Reverse lookup by a linear scan of the map entries.
		Iterator iter = schemeMap.keySet().iterator();
		while (iter.hasNext()) {
			String scheme = (String) iter.next();
			BeanClassEnum type = (BeanClassEnum) schemeMap.get(scheme);
			if (type.equals(aBeanType)) {
				return scheme;
			}
		}
		throw new BeanURIEncoderException("The bean type [" + aBeanType
				+ "] is not supported.");
	}

	/**
	 * Returns the bean type for a given uri.
	 * @param aUri the uri.
	 * @return the bean type.
	 */
	public BeanClassEnum getBeanType(URI aUri) {
		String scheme = aUri.getScheme();
		// Returns null for a scheme that is not in the map.
		return (BeanClassEnum) schemeMap.get(scheme);
	}

	/**
	 * Returns the bean's uuid for a given uri.
	 * @param aUri the uri.
	 * @return the uuid for the bean.
	 */
	public String getBeanUUID(URI aUri) {
		// for a virtual alarm without a path the scheme specific part is used;
		// surrounding path separators are stripped
		String uuid = aUri.getPath();
		if (SCHEME_VIRTUAL_ALARM.equals(aUri.getScheme())) {
			if (StringUtils.isEmpty(uuid)) {
				uuid = aUri.getSchemeSpecificPart();
			}
		}

		uuid = StringUtils.strip(uuid, URI_PATH_SEPARATOR);

		// After stripping, "/id/" gives "id", but "/a/b" throws. A URI of another scheme that has
		// no path yields null.
		if (!StringUtils.containsNone(uuid, URI_PATH_SEPARATOR)) {
			throw new IllegalArgumentException("The uri [" + aUri
					+ "] is not valid. The uri path must be the uuid"
					+ " of the bean only.");
		}

		return uuid;
	}

	/**
	 * Extract the frame name from a bean URI.
	 * @param aURI the URI.
	 * @return the frame name.
	 */
	public String getFrameName(URI aURI) {
		// This is the authority set from frameName in getBeanURI, and null when none was given.
		String frameReference = aURI.getAuthority();
		return frameReference;

	}

}
