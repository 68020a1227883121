/*
 * HTTP profile source that also holds an Akamai key. When the AkamaiNativeSigning system property
 * is true, it changes the output of the parent's hooks: the CDN segment gains a "!cdn!Akamai!cdn!"
 * prefix, the extra segments gain a "!key!<key>!key!" prefix, getCDN reports "Akamai" and the JSON
 * includes the key. With the flag off, each hook returns the parent's value unchanged. The key
 * takes part in equality either way.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.configbean.HttpAkamaiProfileConfigBean;

import org.json.simple.JSONObject;

public class HttpAkamaiProfileSourceInfo extends HttpProfileSourceInfo {

    protected static final String KEY_SEGMENT = "!key!";
    protected final String key;

    /**
     * Evaluated once when the class initialises, so changing the property afterwards has no effect
     * on these overrides.
     */
    private static final boolean AKAMAI_NATIVE_SIGNING_REQUIRED = Boolean.getBoolean("com.briberia.monako.data.streaminginfo.AkamaiNativeSigning");

    HttpAkamaiProfileSourceInfo(final HttpAkamaiProfileConfigBean configBean) {
        super(configBean);
        this.key = configBean.getKey();
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    @Override
    protected String getCDNSegment() {
        if (AKAMAI_NATIVE_SIGNING_REQUIRED) {
            // The marker goes before the parent's segment, so the parent's content is preserved
            // after it.
            return "!cdn!Akamai!cdn!" + super.getCDNSegment();
        }
        return super.getCDNSegment();
    }

    @Override
    protected String getExtraSegments() {
        if (AKAMAI_NATIVE_SIGNING_REQUIRED) {
            // Key K and parent extras E give "!key!K!key!E". A null key is appended by
            // StringBuilder as the text "null".
            return new StringBuilder().append(KEY_SEGMENT).append(getKey()).append(KEY_SEGMENT).append(super.getExtraSegments()).toString();
        }
        return super.getExtraSegments();
    }

    @Override
    protected String getCDN() {
        if (AKAMAI_NATIVE_SIGNING_REQUIRED) {
            return "Akamai";
        }
        return super.getCDN();
    }

    @Override
    public JSONObject getJSONObject() {
        final JSONObject json = super.getJSONObject();

        if (AKAMAI_NATIVE_SIGNING_REQUIRED) {
            // The key appears in the JSON only in signing mode.
            json.put("key", getKey());
        }
        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The key is hashed even with signing off, so sources that differ only by key never
        // compare equal.
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HttpAkamaiProfileSourceInfo other = (HttpAkamaiProfileSourceInfo) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        }
        else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }


}
