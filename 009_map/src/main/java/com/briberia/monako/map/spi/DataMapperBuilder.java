/*
 * Builds, once per instance, the mapper tree of one equipment and keeps the equipment data and the
 * cluster mapper for the getters. The build creates the equipment data at the system URI and has
 * the local factory build the cluster mapper at the cluster's offset. It then links the cluster's
 * entity data into the equipment data and registers a MapperAudit MBean over the factory's
 * registries. The other getters delegate to that same factory. getClusterMapper returns null until
 * a build succeeds.
 */
package com.briberia.monako.map.spi;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.EquipmentData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.spi.local.LocalDataMapperFactory;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Equipment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds the mapper tree of one equipment (cluster, frames, slots; the cards are built when they
 * are plugged) through a {@link LocalDataMapperFactory}, with the equipment data at the system URI,
 * and registers the {@link MapperAudit} of the tree.
 */
public class DataMapperBuilder {

    private static Log log = LogFactory.getLog(DataMapperBuilder.class);

    private final URINode systemURI;

    private final Equipment equipment;

    private final LocalDataMapperFactory factory;

    private EquipmentData equipmentData;

    private ClusterMapper clusterMapper;

    public DataMapperBuilder(URINode theSystemURI, Equipment theEquipment, WriterFactory theWriterFactory) {
        this.systemURI = theSystemURI;
        this.equipment = theEquipment;
        // The factory is created here, so its data factory, registries and writer factory exist
        // before build and are shared by every getter.
        this.factory = new LocalDataMapperFactory(theSystemURI, theEquipment, theWriterFactory);
    }

    /**
     * Builds the mapper tree of the equipment.
     * @return the mapper of the equipment cluster
     * @throws IllegalStateException if the mappers cannot be built
     */
    public synchronized ClusterMapper build() {
        // A later call returns the first tree as it is, without building again or registering the
        // audit again. The synchronized method stops two concurrent callers from both building.
        if (clusterMapper != null) {
            return clusterMapper;
        }
        Cluster cluster = equipment.getCluster();
        if (cluster == null) {
            throw new IllegalStateException("The equipment " + equipment.getId() + " has no cluster");
        }
        try {
            DataFactory dataFactory = factory.getDataFactory();
            // This is created before the cluster mapper. If the cluster mapper then fails,
            // equipmentData stays set while clusterMapper stays null, and a later call builds
            // again with new equipment data.
            equipmentData = dataFactory.newEquipmentData(systemURI, equipment.getId(), equipment.getName(), equipment);
            clusterMapper = factory.newClusterMapper(equipment.getId(), systemURI, cluster, cluster.getOffset());
            // The cast requires the cluster mapper's entity data to be ClusterData. Linking it
            // makes the cluster data reachable from the equipment data.
            equipmentData.setClusterData((ClusterData) clusterMapper.getEntityData());
        } catch (DataFactoryException e) {
            // The DataFactoryException is kept as the cause, so the unchecked exception carries
            // its stack.
            throw new IllegalStateException("Unable to build the mappers of equipment " + equipment.getId() + ": "
                    + e.getMessage(), e);
        }
        // This runs only after the tree and the equipment link are complete; a failed build
        // registers no audit.
        registerAudit();
        return clusterMapper;
    }

    private void registerAudit() {
        DataFactory dataFactory = factory.getDataFactory();
        MapperAudit audit = new MapperAudit(factory.getMapperRegistry(), dataFactory.getDataRegistry(),
                dataFactory.getStatusRegistry(), factory.getDescriptorFactory());
        try {
            // An audit already registered under the same name is removed first, so the latest
            // build's audit takes the name, for example when another builder has built before.
            if (MBeanUtils.isRegistered(MapperAuditMBean.MBEAN_NAME)) {
                MBeanUtils.unregisterMBean(MapperAuditMBean.MBEAN_NAME);
            }
            MBeanUtils.registerMBean(audit, MapperAuditMBean.MBEAN_NAME, MapperAuditMBean.class);
        } catch (Exception e) {
            // A registration failure is only logged: build still returns the cluster mapper, just
            // without the audit MBean.
            log.warn("Unable to register " + MapperAuditMBean.MBEAN_NAME + ": " + e.getMessage());
        }
    }

    public MapperRegistry getMapperRegistry() {
        return factory.getMapperRegistry();
    }

    public LocalDataMapperFactory getMapperFactory() {
        return factory;
    }

    public DataFactory getDataFactory() {
        return factory.getDataFactory();
    }

    public WriterFactory getWriterFactory() {
        return factory.getWriterFactory();
    }

    public DataDescriptorFactory getDescriptorFactory() {
        return factory.getDescriptorFactory();
    }

    public ClusterMapper getClusterMapper() {
        return clusterMapper;
    }

    public EquipmentData getEquipmentData() {
        return equipmentData;
    }
}
