package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.commons.management.Pokable;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * The resolution each head detected from its display's EDID, on the head JVM; a notification is
 * sent each time a detected resolution changes.
 */
public interface EDIDDetectionMBean extends NotificationEmitter, Pokable {
    public static final String MBEAN_NAME = ClassUtils.getPackageName(EDIDDetectionMBean.class) + ":name=EDIDDetection";

    /** @return the UUID of the resolution settings detected for the head, or null */
    public String getDetectedResolutionSettingsUUID(int headNumber);
}
