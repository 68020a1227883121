/*
 * Elementary stream that also carries DVB subtitle page ids. The legacy URL is the elementary
 * stream base plus a "/dvbSubtitling" part in place of the transport filter text. The JSON is the
 * parent's object with both page ids added. Equality and hashing extend the parent's with the
 * DVBDetails value.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;

import org.json.simple.JSONObject;

public class DVBElementaryStreamSourceInfo extends ElementaryStreamSourceInfo {

    private final DVBDetails dvbSourceInfo;

    /**
     * dvbDetails is not checked here, but getLegacyUrl and getJSONObject dereference it, so it
     * must be non-null before they are called.
     */
    DVBElementaryStreamSourceInfo(final TransportStreamSourceInfo transportStream, final ElementaryStreamBean esBean, final DVBDetails dvbDetails) {
        super(transportStream, esBean);
        this.dvbSourceInfo = dvbDetails;
    }

    /**
     * @return the dvbSourceInfo
     */
    public DVBDetails getDvbDetails() {
        return dvbSourceInfo;
    }

    @Override
    public String getLegacyUrl() {
        // Base B with PID 100, pageId 1 and ancillary 2 gives
        // "B/StreamPID=100/dvbSubtitling;pageId=1&ancillaryPageId=2".
        return super.getElementaryStreamBaseUrl() + "/dvbSubtitling;pageId=" + dvbSourceInfo.getPageId() + "&ancillaryPageId=" + dvbSourceInfo.getAncPageId();
    }

    @Override
    public JSONObject getJSONObject() {
        final JSONObject json = super.getJSONObject();
        // The page ids go in as Integer values, while the parent stores the stream selector as a
        // string.
        json.put("dvbPageId", dvbSourceInfo.getPageId());
        json.put("ancillaryPageId", dvbSourceInfo.getAncPageId());

        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((dvbSourceInfo == null) ? 0 : dvbSourceInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals already rejects null and a different class, so the cast below cannot fail.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DVBElementaryStreamSourceInfo other = (DVBElementaryStreamSourceInfo) obj;
        if (dvbSourceInfo == null) {
            if (other.dvbSourceInfo != null) {
                return false;
            }
        }
        else if (!dvbSourceInfo.equals(other.dvbSourceInfo)) {
            return false;
        }
        return true;
    }

}
