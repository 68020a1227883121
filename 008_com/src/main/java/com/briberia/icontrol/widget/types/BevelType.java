package com.briberia.icontrol.widget.types;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * A widget's bevel; the value is the bevel the miro widgets take (1 raised, 0 flat, -1 lowered).
 */
public final class BevelType extends ValuedEnum {
    private static final long serialVersionUID = 1L;

    public static final BevelType RAISED = new BevelType("RAISED", 1);
    public static final BevelType NONE = new BevelType("NONE", 0);
    public static final BevelType LOWERED = new BevelType("LOWERED", -1);

    private BevelType(String name, int value) {
        super(name, value);
    }

    public static BevelType getEnum(int value) {
        return (BevelType) getEnum(BevelType.class, value);
    }
}
