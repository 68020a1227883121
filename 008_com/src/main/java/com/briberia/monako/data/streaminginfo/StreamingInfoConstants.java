/*
 * JSON key names shared by the source types and the factory in this package, plus two CDN name
 * values. Keys must stay unchanged, since they define the JSON that readers of these objects
 * expect.
 */
package com.briberia.monako.data.streaminginfo;

public class StreamingInfoConstants
{
	public static final String PROTOCOL = "protocol";
	public static final String IP_ADDRESS = "ipAddress";
	public static final String PORT = "port";
	public static final String DVB_PAGE_ID = "dvbPageId";
	public static final String ANCILLARY_PAGE_ID = "ancillaryPageId";
	public static final String KEY = "key";
	public static final String CLIENT_IP = "clientIp";
	public static final String DELAY = "delay";
	public static final String KEY_OWNER = "keyIDOwner";
	public static final String KEY_ID_NUMBER = "keyIDNumber";
	public static final String STREAM_VERSION = "streamVersion";
	public static final String CDN = "cdn";
	public static final String URL = "url";
	public static final String USER_AGENT = "userAgent";
	public static final String FILTER_MODE = "filterMode";
	/**
	 * Used as a prefix: MulticastSourceInfo appends a 1-based number, producing filterSource1,
	 * filterSource2 and so on.
	 */
	public static final String FILTER_SOURCE = "filterSource";
	public static final String VLAN_ID = "vlanId";
	public static final String DEVICE_INDEX = "deviceIndex";
	public static final String USING_TCP = "usingTCP";
	public static final String MASTER_URL = "masterUrl";
	public static final String MASTER_PARAMS = "masterParams";
	public static final String PROFILE_NAME = "profileName";
	public static final String STREAM_PID = "streamPID";
	public static final String STREAM_INDEX = "streamIndex";

	/**
	 * These two are values rather than keys, used as CDN names instead of JSON field names.
	 */
	public static final String CDN_AKAMAI = "Akamai";
	public static final String CDN_CDS = "CDS";
}
