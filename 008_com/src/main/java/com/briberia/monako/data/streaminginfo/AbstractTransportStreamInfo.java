package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.StreamingProtocolType;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

public abstract class AbstractTransportStreamInfo implements TransportStreamSourceInfo {
    private static final Log log = LogFactory.getLog(AbstractTransportStreamInfo.class);
    /**
     * Read once at class load through Boolean.getBoolean, so it is true only when the property is
     * "true" (any case). When true, getAdapterAddress never does a name lookup and returns null.
     */
    private static final boolean SKIP_GETBYNAME = Boolean.getBoolean("com.briberia.adapters.streaming.resolver.SkipGetByName");

    @Override
    public String getLegacyUrl() {
        return getTransportStreamBaseUrl() + "/StreamPID=" + 0 + getFilterInformation();
    }

    @Override
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("streamPID", "0");
        return jsonObject;
    }

    /**
     * Subclasses override this to append filter text; the empty default makes the legacy URL end
     * right after the PID.
     */
    public String getFilterInformation() {
        return "";
    }


    protected static InetAddress getAdapterAddress(final String hostname) {
        InetAddress networkAddress = null;

        // A blank hostname also skips the lookup, so the result is null.
        if (StringUtils.isNotBlank(hostname) && !SKIP_GETBYNAME) {
            try {
                networkAddress = InetAddress.getByName(hostname);
            } catch (final UnknownHostException e) {
                // The failure is only logged and null is returned, so callers must handle a null
                // address.
                log.warn("The host " + hostname + " is not known by the system. It will be ignored.");
            }
        }

        return networkAddress;
    }

    protected static String buildStreamingUrl(final StreamingProtocolType protocol, final String sourceAddress, final int port) {
        String sb = "";
        if (protocol != null) {
            sb = protocol.getUrlScheme() + "://" + sourceAddress + ':' + port;
        }
        return sb;
    }

    public String toString() {
        return getLegacyUrl();
    }

}
