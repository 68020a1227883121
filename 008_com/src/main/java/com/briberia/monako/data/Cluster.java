package com.briberia.monako.data;

/**
 * A cluster: the frames of one equipment.
 */
public interface Cluster extends Probing
{
    Frame[] getFrameArray();

    Equipment getEquipment();
}
