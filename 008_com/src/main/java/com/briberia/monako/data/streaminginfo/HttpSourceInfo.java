package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.configbean.HttpConfigBean;

import org.json.simple.JSONObject;

/**
 * The source of an HTTP stream: its URL followed by segments that carry the user agent,
 * the CDN and the extra values a CDN needs, each value between a pair of markers
 * (for example "!useragent!AppleWebKit!useragent!").
 */
public abstract class HttpSourceInfo extends AbstractTransportStreamInfo
{
	protected static final String USERAGENT_SEGMENT = "!useragent!";

	private final String url;
	private final String userAgent;


	HttpSourceInfo(HttpConfigBean configBean)
	{
		this.url = configBean.getURL();
		this.userAgent = configBean.getNonEmptyUserAgent();
	}


	public String getUrl()
	{
		return url;
	}


	public String getUserAgent()
	{
		return userAgent;
	}


	protected String getUserAgentSegment()
	{
		return USERAGENT_SEGMENT + userAgent + USERAGENT_SEGMENT;
	}


	/**
	 * @return the CDN that serves the stream; none for plain HTTP.
	 */
	protected String getCDN()
	{
		return "";
	}


	protected String getCDNSegment()
	{
		return "";
	}


	protected String getExtraSegments()
	{
		return "";
	}


	@Override
	public String getStreamSourceScheme()
	{
		return url.substring(0, url.indexOf("://") + 3);
	}


	@Override
	public String getTransportStreamBaseUrl()
	{
		return getUrl() + getUserAgentSegment() + getCDNSegment() + getExtraSegments();
	}


	@Override
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject()
	{
		JSONObject json = super.getJSONObject();
		json.put(StreamingInfoConstants.URL, url);
		json.put(StreamingInfoConstants.USER_AGENT, userAgent);
		json.put(StreamingInfoConstants.CDN, getCDN());
		return json;
	}


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result + ((userAgent == null) ? 0 : userAgent.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		HttpSourceInfo other = (HttpSourceInfo) obj;
		return (url == null ? other.url == null : url.equals(other.url))
				&& (userAgent == null ? other.userAgent == null : userAgent.equals(other.userAgent));
	}
}
