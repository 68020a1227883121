package com.briberia.adapter.gsmservice.core;

import com.briberia.icontrol.gsm.server.core.GSMServer;

/**
 * The GSM server of this frame: the alarms of the frame services are dispatched to it, and its
 * subscribers are the consumers of the frame's alarm service.
 */
public class LocalGsmServer extends GSMServer {
}
