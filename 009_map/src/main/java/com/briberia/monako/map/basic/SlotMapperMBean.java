package com.briberia.monako.map.basic;

/**
 * The JMX view of a slot mapper, registered under {@link #MBEAN_NAME} followed by the hardware
 * slot id.
 */
public interface SlotMapperMBean {

    /** The prefix of the JMX name of a slot mapper; the hardware slot id ends it. */
    public static final String MBEAN_NAME = "com.briberia.monako.map.basic:name=slotMapper";

    public String getBeanName();

    public String getSlotId();

    public Integer getHardSlotId();

    public boolean isPlugged();

    public boolean hasModelChanged();

    public Boolean isInLocalFrame();
}
