/*
 * Describes an RTSP source given as a full URL plus a transport protocol. The base URL is the
 * configured URL itself, marked with a fixed segment when TCP is chosen; the scheme is cut from
 * the front of that URL, and equality covers URL and protocol.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.StreamingProtocolType;
import com.briberia.monako.data.bean.streaming.configbean.RtspConfigBean;

import org.json.simple.JSONObject;

public class RtspSourceInfo extends AbstractTransportStreamInfo
{
	private static final String USING_TCP_SEGMENT = "!UsingTCP!";

	private final String url;
	private final StreamingProtocolType protocol;


	RtspSourceInfo(RtspConfigBean configBean)
	{
		this.url = configBean.getURL();
		this.protocol = configBean.getProtocol();
	}


	public String getUrl()
	{
		return url;
	}


	public StreamingProtocolType getProtocol()
	{
		return protocol;
	}


	@Override
	public String getTransportStreamBaseUrl()
	{
		String rtspUrl = url;
		if (protocol == StreamingProtocolType.TCP)
		{
			rtspUrl += USING_TCP_SEGMENT;
		}
		return rtspUrl;
	}


	@Override
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject()
	{
		JSONObject json = super.getJSONObject();
		json.put(StreamingInfoConstants.URL, url);
		json.put(StreamingInfoConstants.PROTOCOL, protocol.getUrlScheme());
		// usingTCP is written as the string "true" or "false", not a JSON boolean.
		json.put(StreamingInfoConstants.USING_TCP, protocol == StreamingProtocolType.TCP ? String.valueOf(true)
				: String.valueOf(false));
		return json;
	}


	@Override
	public String getStreamSourceScheme()
	{
		return url.substring(0, url.indexOf("://") + 3);
	}


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((protocol == null) ? 0 : protocol.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RtspSourceInfo other = (RtspSourceInfo) obj;
		if (protocol != other.protocol)
			return false;
		if (url == null)
		{
			if (other.url != null)
				return false;
		}
		else if (!url.equals(other.url))
			return false;
		return true;
	}
}
