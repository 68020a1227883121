package com.briberia.monako.data.entity;

import com.briberia.monako.data.Equipment;

/**
 * The data form of Equipment, as EquipmentDataImpl implements it.
 */
public interface EquipmentData extends Equipment, ProbingData
{
    void setClusterData(ClusterData aCluster);
}
