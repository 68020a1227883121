package com.briberia.monako.map;

import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Equipment;

/**
 * The equipment and cluster a mapper factory builds for, so that the mappers it builds stay
 * consistent with one equipment.
 */
public class ActiveEquipmentConfiguration {

    private Equipment equipment;

    private Cluster cluster;

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment theEquipment) {
        this.equipment = theEquipment;
    }

    public Cluster getCluster() {
        return cluster;
    }

    public void setCluster(Cluster theCluster) {
        this.cluster = theCluster;
    }
}
