/*
 * HTTP source carrying CDS signing parameters: a key, client IP, delay, key-id owner and number,
 * and a stream version. The CDSNativeSigning system property, read once at class load, switches
 * its overrides on: a "!cdn!CDS!cdn!" prefix on the CDN segment, one "!name!value!name!" segment
 * per parameter ahead of the parent's extras, the CDN name "CDS" and matching JSON entries. With
 * the property off, each override returns the parent's value. Equality and hashing cover all six
 * fields in both modes.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.data.bean.streaming.configbean.HttpCDSConfigBean;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONObject;

public class HttpCDSSourceInfo extends HttpSourceInfo {

    /**
     * Each marker is written before and after its value, so markers come in matched pairs around
     * the value.
     */
    protected static final String KEY_SEGMENT = "!key!";
    private static final String CLIENTIP_SEGMENT = "!clientip!";
    private static final String DELAY_SEGMENT = "!delay!";
    private static final String KEYIDOWNER_SEGMENT = "!keyidowner!";
    private static final String KEYIDNUMBER_SEGMENT = "!keyidnumber!";
    private static final String VERSION_SEGMENT = "!version!";

    /**
     * Boolean.getBoolean gives true only for "true" in any case. Being static final, the value
     * seen when the class initialises applies for the life of the class.
     */
    private static final boolean CDS_NATIVE_SIGNING_REQUIRED = Boolean.getBoolean("com.briberia.monako.data.streaminginfo.CDSNativeSigning");

    /**
     * The fields hold the config bean's values as given, with no validation; they are used in
     * signing output and in equality.
     */
    private final String key;
    private final String clientIP;
    private final String delayInSeconds;
    private final String keyIDOwner;
    private final String keyIDNumber;
    private final String streamVersion;

    HttpCDSSourceInfo(final HttpCDSConfigBean configBean) {
        super(configBean);
        this.key = configBean.getKey();
        this.clientIP = configBean.getClientIP();
        this.delayInSeconds = configBean.getDelayInSeconds();
        this.keyIDOwner = configBean.getKeyIDOwner();
        this.keyIDNumber = configBean.getKeyIDNumber();
        this.streamVersion = configBean.getStreamVersion();
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the clientIP
     */
    public String getClientIP() {
        return clientIP;
    }

    /**
     * @return the delayInSeconds
     */
    public String getDelayInSeconds() {
        return delayInSeconds;
    }

    /**
     * @return the keyIDOwner
     */
    public String getKeyIDOwner() {
        return keyIDOwner;
    }

    /**
     * @return the keyIDNumber
     */
    public String getKeyIDNumber() {
        return keyIDNumber;
    }

    /**
     * @return the streamVersion
     */
    public String getStreamVersion() {
        // An unset version (null or empty) is reported as "0", so the version segment and the JSON
        // entry are never empty. Any other stored value, even whitespace, is passed through.
        String version = streamVersion;
        if (StringUtils.isEmpty(version)) {
            version = "0"; // defaulting this value
        }
        return version;
    }

    @Override
    protected String getCDNSegment() {
        if (CDS_NATIVE_SIGNING_REQUIRED) {
            // The parent's CDN segment follows the CDS marker unchanged.
            return "!cdn!CDS!cdn!" + super.getCDNSegment();
        }
        return super.getCDNSegment();
    }

    @Override
    protected String getExtraSegments() {
        if (CDS_NATIVE_SIGNING_REQUIRED) {
            // The parameters are written in a fixed order, with the parent's extras last. For
            // example, key K, IP C, delay 30, owner O, number N, no version and parent extras E
            // give
            // "!key!K!key!!clientip!C!clientip!!delay!30!delay!!keyidowner!O!keyidowner!!keyidnumber!N!keyidnumber!!version!0!version!E".
            // StringBuilder writes a null field as "null".
            return new StringBuilder()
                    .append(KEY_SEGMENT).append(getKey()).append(KEY_SEGMENT)
                    .append(CLIENTIP_SEGMENT).append(getClientIP()).append(CLIENTIP_SEGMENT)
                    .append(DELAY_SEGMENT).append(getDelayInSeconds()).append(DELAY_SEGMENT)
                    .append(KEYIDOWNER_SEGMENT).append(getKeyIDOwner()).append(KEYIDOWNER_SEGMENT)
                    .append(KEYIDNUMBER_SEGMENT).append(getKeyIDNumber()).append(KEYIDNUMBER_SEGMENT)
                    .append(VERSION_SEGMENT).append(getStreamVersion()).append(VERSION_SEGMENT)
                    .append(super.getExtraSegments())
                    .toString();
        }
        return super.getExtraSegments();
    }

    @Override
    protected String getCDN() {
        if (CDS_NATIVE_SIGNING_REQUIRED) {
            // The CDN name is "CDS" only while signing is on.
            return "CDS";
        }
        return super.getCDN();
    }

    @Override
    public JSONObject getJSONObject() {
        final JSONObject json = super.getJSONObject();

        if (CDS_NATIVE_SIGNING_REQUIRED) {
            // The JSON key names do not all match the field names ("clientIp", "delay").
            // streamVersion goes through the defaulting getter, so an unset version appears as
            // "0".
            json.put("key", getKey());
            json.put("clientIp", getClientIP());
            json.put("delay", getDelayInSeconds());
            json.put("keyIDOwner", getKeyIDOwner());
            json.put("keyIDNumber", getKeyIDNumber());
            json.put("streamVersion", getStreamVersion());
        }
        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The raw field values are hashed, consistent with the field-by-field checks in equals.
        result = prime * result + ((clientIP == null) ? 0 : clientIP.hashCode());
        result = prime * result + ((delayInSeconds == null) ? 0 : delayInSeconds.hashCode());
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((keyIDNumber == null) ? 0 : keyIDNumber.hashCode());
        result = prime * result + ((keyIDOwner == null) ? 0 : keyIDOwner.hashCode());
        result = prime * result + ((streamVersion == null) ? 0 : streamVersion.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals handles null and a class mismatch, so the cast that follows is safe to
        // perform.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HttpCDSSourceInfo other = (HttpCDSSourceInfo) obj;
        if (clientIP == null) {
            if (other.clientIP != null) {
                return false;
            }
        }
        else if (!clientIP.equals(other.clientIP)) {
            return false;
        }
        if (delayInSeconds == null) {
            if (other.delayInSeconds != null) {
                return false;
            }
        }
        else if (!delayInSeconds.equals(other.delayInSeconds)) {
            return false;
        }
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        }
        else if (!key.equals(other.key)) {
            return false;
        }
        if (keyIDNumber == null) {
            if (other.keyIDNumber != null) {
                return false;
            }
        }
        else if (!keyIDNumber.equals(other.keyIDNumber)) {
            return false;
        }
        if (keyIDOwner == null) {
            if (other.keyIDOwner != null) {
                return false;
            }
        }
        else if (!keyIDOwner.equals(other.keyIDOwner)) {
            return false;
        }
        // The stored streamVersion is compared as is, so instances holding null, "" or "0" are
        // unequal even though all three report "0" from getStreamVersion.
        if (streamVersion == null) {
            if (other.streamVersion != null) {
                return false;
            }
        }
        else if (!streamVersion.equals(other.streamVersion)) {
            return false;
        }
        return true;
    }

}
