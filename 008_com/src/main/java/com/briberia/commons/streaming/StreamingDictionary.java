/*
 * Shared constants for streaming: URI scheme prefixes, path segments for picking a stream inside a
 * URI, and numeric limits for MPEG-TS PIDs and program numbers.
 */
package com.briberia.commons.streaming;

public interface StreamingDictionary
{
    String HTTP_SCHEME = "http://";
    String HTTPS_SCHEME = "https://";
    String RTSP_SCHEME = "rtsp://";
    String RTP_SCHEME = "rtp://";
    String UDP_SCHEME = "udp://";
    String RGB_SCHEME = "rgb://";
    String FILE_SCHEME = "file://";
    String VIDEO_SCHEME = "video://";
    String SMPTE_SCHEME = "smpte://";
    String RTMP_SCHEME = "rtmp://";
    String NMOS_SCHEME = "nmos://";
    String RAW_SCHEME = "raw://";
    String ANC_SCHEME = "anc://";
    String L24_SCHEME = "l24://";
    String TR03_SCHEME = "tr3://";
    String SDI_SCHEME = "sdi://";

    /**
     * Each segment is appended after a scheme and address, and its value follows the equals sign.
     */
    String STREAMPID_SEGMENT = "/StreamPID=";
    String STREAMINDEX_SEGMENT = "/StreamINDEX=";
    String DVD_PAGEID_SEGMENT = "/dvbSubtitling;pageId=";
    String ANCILLARY_PAGEID_SEGEMENT = "&ancillaryPageId=";

    /**
     * PIDs are 13-bit, so 8191 is the highest valid one.
     */
    int MAX_PID_NUMBER = 8191;
    int MAX_PROGRAM_NUMBER = 65535;
    /**
     * 8192 is one past the highest PID, so it can never be mistaken for a real stream.
     */
    int INVALID_PID = MAX_PID_NUMBER + 1;
    /** Base PID for PSI filtering */
    int PSI_PID_BASE_FILTERING = 100000;
    /** Max PID for PSI filtering */
    int PSI_PID_MAX_FILTERING = PSI_PID_BASE_FILTERING + MAX_PROGRAM_NUMBER;
}
