package com.briberia.medit.plugins.l2f;

import com.l2fprod.common.propertysheet.Property;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * A row of the property sheet bound to one property of a bean (usually a widget model): it reads
 * and writes the bean itself, so editors can look at the bean the row belongs to.
 */
public class MirandaDefaultProperty implements Property {

    private final Object bean;

    private final PropertyDescriptor descriptor;

    private final String category;

    public MirandaDefaultProperty(Object bean, PropertyDescriptor descriptor, String category) {
        this.bean = bean;
        this.descriptor = descriptor;
        this.category = category;
    }

    public Object getBean() {
        return bean;
    }

    public String getName() {
        return descriptor.getName();
    }

    public String getDisplayName() {
        return descriptor.getDisplayName();
    }

    public String getCategory() {
        return category;
    }

    public Class<?> getType() {
        return descriptor.getPropertyType();
    }

    public Object getValue() {
        try {
            return PropertyUtils.getSimpleProperty(bean, getName());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + getName(), e);
        }
    }

    public void setValue(Object value) {
        try {
            PropertyUtils.setSimpleProperty(bean, getName(), value);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot set " + getName() + " to " + value, e);
        }
    }

    public boolean isEditable() {
        return descriptor.getWriteMethod() != null;
    }
}
