package com.briberia.monako.map.spi;

import org.apache.commons.lang.ClassUtils;

/**
 * The MBean interface for Mapper objects.
 *
 */
public interface MapperAuditMBean {
    
    /**
    * The registered mbean name
    */
    String MBEAN_NAME =
        ClassUtils.getPackageName( MapperAuditMBean.class ) + ":name=dataMapperManagement";
    
    /**
     * @return the number of mappers that are activated and registered by the monako internal mapper
     * REGISTRY.
     */
    int getActiveMappersCount();

    /**
     * @return the total number of Mapper instances already created and registered by the monako internal mapper REGISTRY.
     */
    int getTotalMappersCount();

    /**
     * @return the number of Data Entities existing in the Monako Data REGISTRY. This number may be
     * usefull for debug reason like a Monako memory leak.
     */
    int getTotalDataEntityCount();

    /**
     * @return the number of Status existing in the Monako Data REGISTRY. This
     * number may be usefull for debug reason like a Monako memory leak.
     */
    int getTotalStatusCount();

    /**
     * @return the number of Data Descriptors existing in the Monako Data Descriptors Factory.
     */
    int getTotalDataDescriptorsCount();

    /**
     * Dump all IDs for all activated mappers into the file given as argument. if the file name is
     * blank, no dump occurs.
     *
     * @param aFile
     *            A file name and the place to dump all mapper IDs activated.
     */
    void dumpActiveMappers( String aFile );

    /**
     * Dump all mappers.
     *
     * @param aFile the file where all mappers are dumped.
     */
    void dumpMappers( String aFile );
    
    /**
     * helper method to read the static maxCount field.
     * @return the current maxCount value
     */
    int getMaxCount();
    
    
    /**
     * helper method to be able to change the static maxCount field.
     * @param theMaxCount the value to set
     */
    void setMaxCount( int theMaxCount );
}
