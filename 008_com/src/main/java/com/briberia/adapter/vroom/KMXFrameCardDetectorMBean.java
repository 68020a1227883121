/*
 * Management interface used to query slot presence; MBEAN_NAME is the interface's package name
 * plus a fixed name key.
 */
package com.briberia.adapter.vroom;

import org.apache.commons.lang.ClassUtils;

public interface KMXFrameCardDetectorMBean {
	public static final String MBEAN_NAME = ClassUtils.getPackageName(KMXFrameCardDetectorMBean.class) + ":name=KMXFrameCardDetector";

	boolean isCardPresent(int hardSlotId);
}
