/*
 * Describes a unicast stream on a network adapter chosen by slot number, with protocol and port
 * from config. The address is resolved from the slot's adapter on each use, falling back to the
 * configured source address, and feeds both the base URL and the JSON. Equality and hashing use
 * slot, port and protocol only.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.data.bean.streaming.StreamingProtocolType;
import com.briberia.monako.data.bean.streaming.configbean.UnicastConfigBean;

import java.net.InetAddress;

import org.json.simple.JSONObject;

public class UnicastSourceInfo extends AbstractTransportStreamInfo
{
	private final StreamingProtocolType protocol;
	private final int port;
	private final int networkSlotNumber;
	/**
	 * Only a fallback: used when no adapter address is found for the slot.
	 */
	private final String defaultSourceAddress;


	UnicastSourceInfo(UnicastConfigBean configBean)
	{
		this.protocol = configBean.getProtocol();
		this.port = configBean.getPort();
		this.networkSlotNumber = configBean.getNetworkAdapterSlotNumber();
		this.defaultSourceAddress = configBean.getSourceAddress();
	}


	public StreamingProtocolType getProtocol()
	{
		return protocol;
	}


	@Override
	public String getStreamSourceScheme()
	{
		return protocol.getUrlScheme() + "://";
	}


	public int getPort()
	{
		return port;
	}


	public int getNetworkSlotNumber()
	{
		return networkSlotNumber;
	}


	protected String getNetworkAddress()
	{
		// Resolved on every call, so the URL and JSON reflect the adapter's address at that
		// moment; a null lookup result keeps the configured address.
		String networkAddress = defaultSourceAddress;
		InetAddress addr = getAdapterAddress(NativeInfo.getSlotNetworkHost(networkSlotNumber));
		if (addr != null)
		{
			networkAddress = addr.getHostAddress();
		}
		return networkAddress;
	}


	@Override
	public String getTransportStreamBaseUrl()
	{
		// Resolution happens here at call time, not in the constructor, so the result can change
		// if the adapter's address does.
		return buildStreamingUrl(protocol, getNetworkAddress(), port);
	}


	@Override
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject()
	{
		JSONObject json = super.getJSONObject();
		json.put(StreamingInfoConstants.PROTOCOL, protocol.getUrlScheme());
		// Uses the same resolution as the base URL, so JSON and URL agree when both are built at
		// the same moment.
		json.put(StreamingInfoConstants.IP_ADDRESS, getNetworkAddress());
		json.put(StreamingInfoConstants.PORT, String.valueOf(port));
		return json;
	}


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// defaultSourceAddress is left out, so instances with the same slot, port and protocol are
		// equal even if their configured addresses differ; equals follows the same rule.
		result = prime * result + networkSlotNumber;
		result = prime * result + port;
		result = prime * result + ((protocol == null) ? 0 : protocol.hashCode());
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
		UnicastSourceInfo other = (UnicastSourceInfo) obj;
		if (networkSlotNumber != other.networkSlotNumber)
			return false;
		if (port != other.port)
			return false;
		if (protocol != other.protocol)
			return false;
		return true;
	}

}
