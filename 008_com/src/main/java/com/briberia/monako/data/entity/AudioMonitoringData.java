package com.briberia.monako.data.entity;

import com.briberia.monako.data.Data;
import java.util.Set;

/**
 * The monitoring state of one audio source: the outputs that monitor it.
 */
public interface AudioMonitoringData extends Data
{
    boolean isMonitored();

    Set<String> getAssociatedOutputs();

    Set<String> getAssociatedOutputs(String roomUUID);

    String getLastAssociatedOutput();

    String getLastAssociatedOutput(String roomUUID);

    String getInputSourceUri();
}
