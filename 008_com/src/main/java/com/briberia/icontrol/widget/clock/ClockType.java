/*
 * Two fixed constants registered by name with the commons-lang Enum base, which keeps one instance
 * per name.
 */
package com.briberia.icontrol.widget.clock;

import org.apache.commons.lang.enums.Enum;

/**
 * The face of a clock widget (miro.clock.AnalogClock or DigitalClock).
 */
public final class ClockType extends Enum {
    private static final long serialVersionUID = 1L;

    public static final ClockType ANALOG = new ClockType("ANALOG");
    public static final ClockType DIGITAL = new ClockType("DIGITAL");

    private ClockType(String name) {
        super(name);
    }

    /**
     * Finds a constant by name, for example "DIGITAL"; an unknown name gives null.
     */
    public static ClockType getEnum(String name) {
        return (ClockType) getEnum(ClockType.class, name);
    }
}
