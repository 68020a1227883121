package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.configbean.NmosReceiverConfigBean;

import org.json.simple.JSONObject;

public class NmosReceiverSourceInfo extends AbstractTransportStreamInfo
{
	private final int deviceIndex;


	NmosReceiverSourceInfo(NmosReceiverConfigBean configBean)
	{
		this.deviceIndex = configBean.getDeviceIndex();
	}


	public int getDeviceIndex()
	{
		return deviceIndex;
	}


	@Override
	public String getTransportStreamBaseUrl()
	{
		return "nmos://" + deviceIndex;
	}


	@Override
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject()
	{
		JSONObject json = super.getJSONObject();
		// The index is written as a string, e.g. "3", matching how the other source types store
		// numeric values.
		json.put(StreamingInfoConstants.DEVICE_INDEX, String.valueOf(deviceIndex));
		return json;
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Only deviceIndex feeds the hash, consistent with equals comparing only that field.
		result = prime * result + deviceIndex;
		return result;
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NmosReceiverSourceInfo other = (NmosReceiverSourceInfo) obj;
		if (deviceIndex != other.deviceIndex)
			return false;
		return true;
	}


	@Override
	public String getStreamSourceScheme()
	{
		return "nmos://";
	}
}
