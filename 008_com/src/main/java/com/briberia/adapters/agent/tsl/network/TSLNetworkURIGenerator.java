package com.briberia.adapters.agent.tsl.network;

/**
 * Centralized method to create URIs for alarms of TSL messages.
 */
public class TSLNetworkURIGenerator {

    public static final String UMD = "text";
    public static final String UMD_STATE = "umd";
    public static final String LEFT_TALLY = "LHTally";
    public static final String RIGHT_TALLY = "RHTally";

    private static final String TSL_NETWORK_AGENT = "agent.8500://";

    /**
     * Getter for the full alarm URI.
     * 
     * @param baseURI Is the AlarmURI;
     * @param id Is the UMD Id.
     * @param screen Is the screen number.
     * @param index Is the UMD Index.
     * @return a String.
     */
    public static String getURI(String baseURI, String id, int screen, int index) {
        // Builds baseURI#id_screen_index; for example, getURI("b", UMD, 5, 3) gives "b#text_5_3".
        // TSLLocalURITool splits on "_" and expects exactly three parts, so neither the base URI
        // nor the id may contain "_".
        StringBuffer buf = new StringBuffer();
        buf.append(baseURI).append("#").append(getURIFragment(id, screen, index));
        return buf.toString();
    }

    /**
     * Getter for the UMD URI Fragment.
     * 
     * @param id Is the UMD Identifier.
     * @param screen Is the screen number.
     * @param index Is the UMD Index.
     * @return a String
     */
    public static String getURIFragment(String id, int screen, int index) {
        return new StringBuffer().append(id).append("_").append(screen).append("_").append(index).toString();
    }

    /**
     * Method used to check if an URI if a TSL Network Identifier.
     * 
     * @param uri Is the URI to check.
     * @return true if the uri is a TSL Network identifier or false otherwise.
     */
    public static boolean isTSLNetworkURI(String uri) {
        // Prefix test only, and uri must not be null.
        return uri.startsWith(TSL_NETWORK_AGENT);
    }
}
