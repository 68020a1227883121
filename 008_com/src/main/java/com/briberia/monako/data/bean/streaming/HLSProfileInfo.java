/*
 * Plain mutable holder for one HLS profile's name, base URL and bandwidth label.
 */
package com.briberia.monako.data.bean.streaming;

public class HLSProfileInfo {
    public String profileName;
    public String profileBaseUrl;
    public String bandwidth;
}
