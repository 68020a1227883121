package com.briberia.adapter.vroom.proxy.mbeans;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

/**
 * Keeps the resolution detected from the EDID of each head's display (told by the head's EDID
 * reader through detected) and notifies listeners of each change. The last detections stay
 * readable while the MBean can't be reached.
 */
public class EDIDDetection extends NotificationBroadcasterSupport implements EDIDDetectionMBean {

    public static final String DETECTED_RESOLUTION_CHANGED = "DetectedResolutionChanged";

    private static final Map<Integer, String> lastDetected = new ConcurrentHashMap<Integer, String>();

    private long sequence = 0;

    /** @return the last resolution settings UUID detected for the head, or null */
    public static String getLastDetectedResolutionUUID(final int headNumber) {
        return lastDetected.get(headNumber);
    }

    public String getDetectedResolutionSettingsUUID(final int headNumber) {
        return getLastDetectedResolutionUUID(headNumber);
    }

    /** The head's display reported a resolution. */
    public synchronized void detected(final int headNumber, final String resolutionSettingsUuid) {
        final String previous = resolutionSettingsUuid == null ? lastDetected.remove(headNumber) : lastDetected.put(headNumber, resolutionSettingsUuid);
        if (previous == null ? resolutionSettingsUuid != null : !previous.equals(resolutionSettingsUuid)) {
            sendNotification(new Notification(DETECTED_RESOLUTION_CHANGED, MBEAN_NAME, sequence++, String.valueOf(headNumber)));
        }
    }

    public void poke() {
    }
}
