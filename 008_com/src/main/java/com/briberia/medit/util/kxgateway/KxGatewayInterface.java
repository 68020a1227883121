package com.briberia.medit.util.kxgateway;

/**
 * The editor's link to the command gateway of one frame: whether it answers, and the system
 * properties and parameters it reports.
 */
public interface KxGatewayInterface {

    /** True when the gateway accepts a connection. */
    boolean connect();

    /** True when the gateway answers now. */
    boolean isAvailable();

    /** A system property of the frame, or null when it cannot be read. */
    String getSystemProperty(String key);

    /** A parameter of the frame (GetParameterInfo.keys), or null when it cannot be read. */
    String getParameterInfo(String key);

    /** The frame's system name, or null when it cannot be read. */
    String getFrameName();
}
