/*
 * Identifies one elementary stream inside a transport stream source. The stream is selected by
 * PID, or by index when the transport stream is an NmosReceiverSourceInfo, and this choice is
 * fixed at construction. The URL, scheme and JSON are built by asking the transport stream for its
 * own value and appending the selector. Equality and hashing use the selector value, the transport
 * stream and the selector kind together.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.command.streaming.StreamingSource;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;

import org.json.simple.JSONObject;

public class ElementaryStreamSourceInfo implements StreamingSource {

    private final TransportStreamSourceInfo transportStream;
    /**
     * Holds a PID when usePid is true and an index otherwise, so it must always be read together
     * with usePid.
     */
    private final int pidOrIndex;
    private final boolean usePid;

    /**
     * esBean is dereferenced here, and the URL, scheme and JSON methods dereference
     * transportStream later.
     */
    ElementaryStreamSourceInfo(final TransportStreamSourceInfo transportStream, final ElementaryStreamBean esBean) {
        this.transportStream = transportStream;
        // NMOS receivers address elementary streams by index, all others by PID
        usePid = !(transportStream instanceof NmosReceiverSourceInfo);
        if (usePid) {
            pidOrIndex = esBean.getPid();
        }
        else {
            pidOrIndex = esBean.getIndex();
        }
    }

    /**
     * @return the transportStream
     */
    public TransportStreamSourceInfo getTransportStream() {
        return transportStream;
    }

    public int getPidOrIndex() {
        return pidOrIndex;
    }

    /**
     * @return the usePid
     */
    public boolean isUsePid() {
        return usePid;
    }


    protected String getElementaryStreamBaseUrl() {
        // Base B with PID 256 gives "B/StreamPID=256"; an NMOS source with index 1 gives
        // "B/StreamINDEX=1".
        return getTransportStream().getTransportStreamBaseUrl() + (usePid ? "/StreamPID=" : "/StreamINDEX=") + pidOrIndex;
    }


    @Override
    public String getLegacyUrl() {
        // The transport's filter text follows the selector, not the transport base URL.
        return getElementaryStreamBaseUrl() + getTransportStream().getFilterInformation();
    }

    @Override
    public String getStreamSourceScheme() {
        return getTransportStream().getStreamSourceScheme();
    }

    @Override
    public JSONObject getJSONObject() {
        // With usePid, the put replaces the streamPID that the transport wrote (the abstract base
        // writes "0"). With an index, a streamIndex key is added beside the transport's streamPID.
        // The value is stored as a string.
        final JSONObject json = getTransportStream().getJSONObject();
        json.put((usePid ? "streamPID" : "streamIndex"), String.valueOf(pidOrIndex));

        return json;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        result = prime * result + pidOrIndex;
        result = prime * result + ((transportStream == null) ? 0 : transportStream.hashCode());

        // These are the same constants that Boolean.hashCode uses for true and false.
        result = prime * result + (usePid ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class must match, so a DVB subclass instance never equals a plain instance,
        // even with the same stream.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ElementaryStreamSourceInfo other = (ElementaryStreamSourceInfo) obj;

        if (pidOrIndex != other.pidOrIndex) {
            return false;
        }

        if (transportStream == null) {
            if (other.transportStream != null) {
                return false;
            }
        }
        else if (!transportStream.equals(other.transportStream)) {
            return false;
        }


        if (usePid != other.usePid) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return getLegacyUrl();
    }

}
