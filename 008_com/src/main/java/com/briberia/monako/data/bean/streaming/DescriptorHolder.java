package com.briberia.monako.data.bean.streaming;

import java.util.List;

/**
 * Implemented by beans that keep a list of descriptors, stored in XML under DESCRIPTOR_TAG.
 */
public interface DescriptorHolder {

    /**
     * Name of the XML element under which implementations store their descriptors.
     */
    String DESCRIPTOR_TAG = "descriptors";

    public boolean addDescriptor( final DescriptorBean newDescriptor );

    public boolean removeDescriptor( final DescriptorBean deleteDescriptor );

    public List<DescriptorBean> getDescriptors();

    public void setDescriptors( final List<DescriptorBean> newDescriptors );

}
