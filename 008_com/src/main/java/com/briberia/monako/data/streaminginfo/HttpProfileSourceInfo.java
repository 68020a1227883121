/*
 * Holds an HTTP profile source: on top of the fields HttpSourceInfo reads from the same config
 * bean, it keeps a master URL, master parameters and a profile name. Its base URL joins inherited
 * pieces only, and its JSON form adds the three extra keys to the parent's object.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.configbean.HttpProfileConfigBean;

import org.json.simple.JSONObject;

public class HttpProfileSourceInfo extends HttpSourceInfo
{
	protected final String masterUrl;
	protected final String masterParams;
	protected final String profileName;


	HttpProfileSourceInfo(HttpProfileConfigBean configBean)
	{
		super(configBean);
		this.masterUrl = configBean.getMasterUrl();
		this.masterParams = configBean.getMasterParams();
		this.profileName = configBean.getProfileName();
	}


	public String getMasterUrl()
	{
		return masterUrl;
	}


	public String getMasterParams()
	{
		return masterParams;
	}


	public String getProfileName()
	{
		return profileName;
	}


	@Override
	public String getTransportStreamBaseUrl()
	{
		// Segment order matters to whoever parses this string: URL, user agent, CDN, then extra
		// segments; the master and profile fields never appear here.
		return getUrl() + getUserAgentSegment() + getCDNSegment() + getExtraSegments();
	}


	@Override
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject()
	{
		JSONObject json = super.getJSONObject();
		json.put(StreamingInfoConstants.MASTER_URL, masterUrl);
		json.put(StreamingInfoConstants.MASTER_PARAMS, masterParams);
		json.put(StreamingInfoConstants.PROFILE_NAME, profileName);
		return json;
	}
}
