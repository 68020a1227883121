package com.briberia.monako.konnector.stats;

import org.apache.commons.lang.ClassUtils;

/**
 * JMX view of the multi-remote Konnector statistics.
 */
public interface KonnectorMultiRemoteStatsMBean {

    String MBEAN_NAME = ClassUtils.getPackageName(KonnectorMultiRemoteStatsMBean.class)
            + ":name=KonnectorMultiRemoteStats";

    /** @return the average time to assemble the buffer from its pieces, over the last samples */
    double getAverageBufferAssemblyTime();
}
