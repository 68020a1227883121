package com.briberia.monako.data.entity;

import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;

/**
 * The data form of Cluster, as ClusterDataImpl implements it.
 */
public interface ClusterData extends Cluster, ProbingData
{
    void addFrame(Frame aFrame);

    void removeFrame(Frame aFrame);

    void setEquipment(Equipment theEquipment);
}
