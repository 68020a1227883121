/*
 * Describes a numeric entity property through its primitive type, Number value, unit and formatted
 * text.
 */
package com.briberia.monako.data;

public interface PrimitiveProperty extends EntityProperty {

    public abstract PrimitivePropertyType getType();

    public abstract Number getValue();

    public abstract String format();

    public abstract String getUnit();

}
