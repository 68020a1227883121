package com.briberia.monako.data.bean.streaming;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class HLSProfileParser {
	
    private static final Logger log = Logger.getLogger(HLSProfileParser.class);

    public static final String HLS_PLAYLIST_START_TAG = "#EXTM3U";
    public static final String HLS_PLAYLIST_TARGET_DURATION_TAG = "#EXT-X-TARGETDURATION";
    public static final String HLS_PLAYLIST_STREAM_INFO_TAG = "#EXT-X-STREAM-INF";
    /**
     * Captures the digits after BANDWIDTH= anywhere on the line, allowing spaces around the equals
     * sign.
     */
    private static final Pattern bandwidthPattern = Pattern.compile(".*BANDWIDTH\\s*=\\s*(\\d+).*");


    private String masterUrl;
    private String playlist;
    private boolean isStreamingPlaylist;

    /**
     *
     * @param masterUrl The URL of the master.m3u8 file
     * @param playlist the content of the master.m3u8 file itself
     */
    public HLSProfileParser(final String masterUrl, final String playlist ) {
        this.masterUrl = masterUrl;
        this.playlist = playlist;
        // Stays false until scan sees a target duration line.
        this.isStreamingPlaylist = false;
    }

    /**
     *
     * @return true if this playlist is an actual playlist serving as a container for actual HLS stream files. In this case there will be no profiles as the playlist is the profile
     */
    public boolean isStreamingPlaylist() {
        return isStreamingPlaylist;
    }

    /**
     * Scan the playlist, identify the profiles and return them in a list.
     *
     * @return the profiles in the playlist. If the playlist is actually a profile, it will contain no profiles.
     */
    public List<HLSProfileInfo> scan() {

        final List<HLSProfileInfo> profiles = new ArrayList<>();
        List<String> profileNames = new ArrayList<>();
        List<String> profileUrls = new ArrayList<>();

        final URL baseUrl;
        try {
            // The master URL is the base for relative profile URIs. If it is malformed, scan
            // returns an empty list without reading the playlist.
            baseUrl = new URL( this.masterUrl );
        } catch ( MalformedURLException e ) {
            log.error("Can't create the URL: " + this.masterUrl + e.getMessage() );
            return profiles;
        }

        String bandwidth = "";

        final Scanner scanner = new Scanner( this.playlist );
        int lineCount = 0;
        while ( scanner.hasNextLine() ) {

            final String line = scanner.nextLine();

            // The first line must start with #EXTM3U; otherwise the list is empty. An empty
            // playlist also yields an empty list.
            if ( lineCount == 0 && !line.startsWith( HLS_PLAYLIST_START_TAG )) {
                // not an HLS playlist
                scanner.close();
                return profiles;
            }

            if ( line.startsWith( HLS_PLAYLIST_TARGET_DURATION_TAG ) ) {
                // Since there is a target duration we'll consider this a real stream playlist, not a master one.
                this.isStreamingPlaylist = true;
                // Profiles collected before this line are still returned, without the name
                // deduplication below.
                scanner.close();
                return profiles;
            }

            if ( line.startsWith( HLS_PLAYLIST_STREAM_INFO_TAG )) {
                final Matcher bandwidthMatcher = bandwidthPattern.matcher( line );
                if ( bandwidthMatcher.matches() ) {
                    // The bandwidth is kept until a later stream info line with BANDWIDTH replaces
                    // it, so one without BANDWIDTH reuses the previous value. A number too large
                    // for a long leaves it empty.
                    bandwidth = bandwidthMatcher.group(1);
                    try {
                        bandwidth = humanReadableByteCount(Long.parseLong(bandwidth));
                    } catch (Exception e) {
                        bandwidth = "";
                    }
                }
            }

            // Only non-comment lines containing "m3u8" count as profiles; other URI lines, such as
            // segments, are ignored.
            if (! line.startsWith("#") && line.contains("m3u8")) {

                final String strUrl;

                // the profile url is not absolute; make it so:
                if (! line.startsWith("http://") && !line.startsWith("https://")) {
                    URL url = null;
                    try {
                        url = new URL(baseUrl, line);
                    } catch (MalformedURLException e) {
                        // Skipping the line also skips lineCount++, which is only used to tell the
                        // first line apart.
                        log.error("Can't create the URL2: " + e.getMessage());
                        // no URL no profile info:
                        continue;
                    }
                    strUrl = url.toString();
                } else {
                    strUrl = line;
                }

                final HLSProfileInfo profInfo = new HLSProfileInfo();

                profInfo.profileBaseUrl = HttpUrlHelper.getBaseUrl(strUrl);
                profInfo.profileName = HttpUrlHelper.getProfileName(this.masterUrl, profInfo.profileBaseUrl);
                profInfo.bandwidth = bandwidth;

                profiles.add( profInfo );

                profileNames.add(profInfo.profileName);
                profileUrls.add(profInfo.profileBaseUrl);
            }

            lineCount++;
        }

        scanner.close();

        // The names list runs parallel to profiles. When any name repeats, names are rebuilt from
        // the profile URLs, and the loop relies on filterProfileNames returning one name per URL
        // in the same order.
        if ( profiles.size() > 0 && ! HttpUrlHelper.validateIfProfileNamesAreUnique(profileNames) ) {
            profileNames = HttpUrlHelper.filterProfileNames(profileUrls);
            for (int index = 0; index < profiles.size(); index++) {
                profiles.get(index).profileName = profileNames.get(index);
            }
        }

        return profiles;
    }


    /**
     * Scales by 1000 and labels the result bps. For example, 1500000 gives exponent 2 and "1.5
     * Mbps". Values below 1000, including negatives, print as "N bps". Formatting uses the default
     * locale.
     */
    public static String humanReadableByteCount(long bytes) {
        int unit = 1000;
        if (bytes < unit) return bytes + " bps";
        // The exponent is at most 6 for any long, which "kMGTPE" covers.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = "kMGTPE".charAt(exp-1) + "";
        return String.format("%.1f %sbps", bytes / Math.pow(unit, exp), pre);
    }
}
