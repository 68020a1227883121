/*
 * Defines the two audio alarm types, Silence and Overload, as commons-lang named constants.
 */
package com.briberia.icontrol.widget.alarm;

import org.apache.commons.lang.enums.Enum;

/**
 * The audio alarms a widget can show.
 */
public final class AlarmType extends Enum {
    private static final long serialVersionUID = 1L;

    public static final AlarmType Silence = new AlarmType("Silence");
    public static final AlarmType Overload = new AlarmType("Overload");

    private AlarmType(String name) {
        super(name);
    }

    /**
     * Returns the constant with exactly that name, or null for any other name.
     */
    public static AlarmType getEnum(String name) {
        return (AlarmType) getEnum(AlarmType.class, name);
    }
}
