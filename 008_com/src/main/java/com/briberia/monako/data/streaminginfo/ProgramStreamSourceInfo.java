/*
 * Points at one program inside a transport stream: it pairs a TransportStreamSourceInfo with
 * either the program's PID or, for an NMOS receiver, its index. The legacy URL, the JSON form and
 * the scheme are all derived from the wrapped transport stream, with this object adding only the
 * PID or index part.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.command.streaming.StreamingSource;
import com.briberia.monako.data.bean.streaming.ProgramBean;

import org.json.simple.JSONObject;

public class ProgramStreamSourceInfo implements StreamingSource
{
	private final TransportStreamSourceInfo transportStream;
	private final int pidOrIndex;
	private final boolean usePid;


	ProgramStreamSourceInfo(TransportStreamSourceInfo tranportStream, ProgramBean pgmBean)
	{
		this.transportStream = tranportStream;
		// Reads the field just assigned above, so this must stay after that assignment; only an
		// NmosReceiverSourceInfo selects index mode, every other transport type uses the PID.
		this.usePid = !(transportStream instanceof NmosReceiverSourceInfo);
		if (usePid)
		{
			this.pidOrIndex = pgmBean.getPid();
		}
		else
		{
			this.pidOrIndex = pgmBean.getIndex();
		}
	}


	public TransportStreamSourceInfo getTransportStream()
	{
		return transportStream;
	}


	/**
	 * Despite the name, this returns the program index rather than a PID when the transport is an
	 * NMOS receiver.
	 */
	public int getPid()
	{
		return pidOrIndex;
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
		result = prime * result + pidOrIndex;
		result = prime * result + ((transportStream == null) ? 0 : transportStream.hashCode());
		result = prime * result + (usePid ? 1231 : 1237);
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
		ProgramStreamSourceInfo other = (ProgramStreamSourceInfo) obj;
		if (pidOrIndex != other.pidOrIndex)
			return false;
		if (transportStream == null)
		{
			if (other.transportStream != null)
				return false;
		}
		else if (!transportStream.equals(other.transportStream))
			return false;
		if (usePid != other.usePid)
			return false;
		return true;
	}


	@Override
	public String getLegacyUrl()
	{
		// Base URL, then "/StreamPID=" or "/StreamINDEX=" with the number, then the transport's
		// filter suffix; e.g. a multicast base with PID 256 and VLAN 5 ends in
		// "/StreamPID=256?vlanid=5".
		return getTransportStream().getTransportStreamBaseUrl() +
				(usePid ? "/StreamPID=" : "/StreamINDEX=") +
				pidOrIndex +
				getTransportStream().getFilterInformation();
	}


	@Override
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject()
	{
		JSONObject json = getTransportStream().getJSONObject();
		// Adds exactly one of streamPID or streamIndex, matching the URL segment chosen by usePid.
		json.put(usePid ? StreamingInfoConstants.STREAM_PID : StreamingInfoConstants.STREAM_INDEX, String.valueOf(pidOrIndex));
		return json;
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return getLegacyUrl();
	}


	@Override
	public String getStreamSourceScheme()
	{
		return getTransportStream().getStreamSourceScheme();
	}
}
