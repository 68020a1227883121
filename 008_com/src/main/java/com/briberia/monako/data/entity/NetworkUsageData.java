/*
 * Marker type that combines ProbingData and NetworkUsage and declares no members of its own.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.NetworkUsage;

public interface NetworkUsageData extends ProbingData, NetworkUsage
{
    
}
