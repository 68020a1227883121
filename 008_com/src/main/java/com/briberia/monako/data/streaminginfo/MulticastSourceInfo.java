/*
 * Describes a multicast transport stream built from a MulticastConfigBean: protocol, group
 * address, port, an optional source filter list with include or exclude mode, and a VLAN id. The
 * same fields are exposed three ways: as a base URL through the inherited URL builder, as a
 * query-style filter suffix, and as flat JSON keys. Equality and hashing cover all six fields, so
 * two instances built from identical config compare equal.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.StreamingProtocolType;
import com.briberia.monako.data.bean.streaming.configbean.MulticastConfigBean;

import java.util.List;

import org.json.simple.JSONObject;

public class MulticastSourceInfo extends AbstractTransportStreamInfo
{
	private final StreamingProtocolType protocol;
	private final String sourceAddress;
	private final int port;
	private final boolean ssmInclusion;
	private final List<String> filterSources;
	private final int vlanId;


	MulticastSourceInfo(MulticastConfigBean configBean)
	{
		this.protocol = configBean.getProtocol();
		this.sourceAddress = configBean.getSourceAddress();
		this.port = configBean.getPort();
		// The bean's include-mode flag becomes ssmInclusion; true is reported as "include" and
		// false as "exclude" in both JSON and the filter suffix.
		this.ssmInclusion = configBean.isIncludeMode();
		this.filterSources = configBean.getSources();
		this.vlanId = configBean.getVlanIdentifier();
	}


	@Override
	public String getStreamSourceScheme()
	{
		// The scheme is the protocol's URL scheme plus "://", so it stays in step with the
		// protocol key written to JSON.
		return protocol.getUrlScheme() + "://";
	}


	public StreamingProtocolType getProtocol()
	{
		return protocol;
	}


	public String getSourceAddress()
	{
		return sourceAddress;
	}


	public int getPort()
	{
		return port;
	}


	public boolean isSsmInclusion()
	{
		return ssmInclusion;
	}


	public List<String> getFilterSources()
	{
		return filterSources;
	}


	public int getVlanId()
	{
		return vlanId;
	}


	@Override
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject()
	{
		JSONObject json = super.getJSONObject();
		json.put(StreamingInfoConstants.PROTOCOL, protocol.getUrlScheme());
		json.put(StreamingInfoConstants.IP_ADDRESS, sourceAddress);
		// Port and VLAN id are stored as strings, so readers of this JSON get text rather than
		// numbers.
		json.put(StreamingInfoConstants.PORT, String.valueOf(port));
		json.put(StreamingInfoConstants.VLAN_ID, String.valueOf(this.vlanId));
		// Filter keys are written only for a non-null, non-empty list; with none, neither the mode
		// nor any source key appears.
		if (filterSources != null && filterSources.size() > 0)
		{
			json.put(StreamingInfoConstants.FILTER_MODE, isSsmInclusion() ? "include" : "exclude");
			// Source keys are numbered from 1: sources [a, b] give filterSource1 = a and
			// filterSource2 = b; a null entry is written as the text "null".
			int index = 1;
			for (String filterSource : filterSources)
			{
				json.put(StreamingInfoConstants.FILTER_SOURCE + String.valueOf(index), String.valueOf(filterSource));
				index++;
			}
		}
		return json;
	}


	@Override
	public String getTransportStreamBaseUrl()
	{
		return buildStreamingUrl(protocol, sourceAddress, port);
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.data.streaminginfo.TransportStreamSourceInfo#getFilterInformation()
	 */
	@Override
	public String getFilterInformation()
	{
		// Builds the suffix appended after the PID in a program URL; it stays empty when there are
		// no filter sources and the VLAN id is 0.
		String filterUrl = "";
		List<String> filterSources = getFilterSources();
		int vlanId = getVlanId();
		// The leading '?' is added before either part, so the later charAt checks only run on a
		// string that is at least "?" long.
		if ((filterSources != null && filterSources.size() > 0) || vlanId != 0)
		{
			filterUrl += '?';
		}
		if (filterSources != null && filterSources.size() > 0)
		{
			// Right after the '?' this check is always false, so the filter part follows the '?'
			// directly; the check keeps the same pattern as the VLAN part below.
			if (filterUrl.charAt(filterUrl.length() - 1) != '?')
			{
				filterUrl += '&';
			}

			filterUrl += "filtermode=";
			filterUrl += isSsmInclusion() ? "include" : "exclude";

			filterUrl += "&sourcelist=";
			int index = 0;
			// Joins the sources with commas and no trailing comma: the loop writes all but the
			// last with a ',' after each, then the last one alone.
			for (; index < filterSources.size() - 1; ++index)
			{
				filterUrl += filterSources.get(index);
				filterUrl += ',';
			}
			filterUrl += filterSources.get(index);
		}
		if (vlanId != 0)
		{
			// When the filter part came first the last char is not '?', so '&' separates it; e.g.
			// include, [a, b], VLAN 5 gives "?filtermode=include&sourcelist=a,b&vlanid=5", and
			// VLAN 5 alone gives "?vlanid=5".
			if (filterUrl.charAt(filterUrl.length() - 1) != '?')
			{
				filterUrl += '&';
			}
			filterUrl += "vlanid=";
			filterUrl += vlanId;
		}
		return filterUrl;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((filterSources == null) ? 0 : filterSources.hashCode());
		result = prime * result + port;
		result = prime * result + ((protocol == null) ? 0 : protocol.hashCode());
		result = prime * result + ((sourceAddress == null) ? 0 : sourceAddress.hashCode());
		result = prime * result + (ssmInclusion ? 1231 : 1237);
		result = prime * result + vlanId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MulticastSourceInfo other = (MulticastSourceInfo) obj;
		if (filterSources == null) {
			if (other.filterSources != null)
				return false;
		} else if (!filterSources.equals(other.filterSources))
			return false;
		if (port != other.port)
			return false;
		// Protocol is an enum, so comparing identity is enough and also handles two nulls.
		if (protocol != other.protocol)
			return false;
		if (sourceAddress == null) {
			if (other.sourceAddress != null)
				return false;
		} else if (!sourceAddress.equals(other.sourceAddress))
			return false;
		if (ssmInclusion != other.ssmInclusion)
			return false;
		if (vlanId != other.vlanId)
			return false;
		return true;
	}

}
