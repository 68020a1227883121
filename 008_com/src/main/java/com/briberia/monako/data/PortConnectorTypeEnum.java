/*
 * Defines a fixed set of physical connector types as commons-lang ValuedEnum constants, each
 * pairing a tag name with an integer value. Either key can be used to look a constant up.
 */
package com.briberia.monako.data;

import org.apache.commons.lang.enums.ValuedEnum;

public class PortConnectorTypeEnum extends ValuedEnum {

    public static final String DVI_TAG = "DVI";
    public static final String RGB_TAG = "RGB";
    public static final String WECO_TAG = "WECO";
    public static final String RS422_TAG = "RS422";
    public static final String RS232_TAG = "RS232";
    public static final String BNC_TAG = "BNC";
    public static final String RJ45_TAG = "RJ45";
    public static final String HDMI_TAG = "HDMI";

    /**
     * Each value is unique (10, 20, 30, 40, 45, 50, 55, 60), so getEnum(int) resolves exactly one
     * constant; for example, 45 gives RS232.
     */
    public static final int DVI_VALUE = 10;
    public static final int RGB_VALUE = 20;
    public static final int WECO_VALUE = 30;
    public static final int RS422_VALUE = 40;
    public static final int RS232_VALUE = 45;
    public static final int BNC_VALUE = 50;
    public static final int RJ45_VALUE = 55;
    public static final int HDMI_VALUE = 60;

    public static final PortConnectorTypeEnum DVI = new PortConnectorTypeEnum(DVI_TAG, DVI_VALUE);
    public static final PortConnectorTypeEnum RGB = new PortConnectorTypeEnum(RGB_TAG, RGB_VALUE);
    public static final PortConnectorTypeEnum WECO = new PortConnectorTypeEnum(WECO_TAG, WECO_VALUE);
    public static final PortConnectorTypeEnum RS422 = new PortConnectorTypeEnum(RS422_TAG, RS422_VALUE);
    public static final PortConnectorTypeEnum RS232 = new PortConnectorTypeEnum(RS232_TAG, RS232_VALUE);
    public static final PortConnectorTypeEnum BNC = new PortConnectorTypeEnum(BNC_TAG, BNC_VALUE);
    public static final PortConnectorTypeEnum RJ45 = new PortConnectorTypeEnum(RJ45_TAG, RJ45_VALUE);
    public static final PortConnectorTypeEnum HDMI = new PortConnectorTypeEnum(HDMI_TAG, HDMI_VALUE);

    /**
     * The constructor is public, so any new instance also joins the lookup set for this class;
     * commons-lang rejects a name already used in the class with IllegalArgumentException.
     */
    public PortConnectorTypeEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Name lookup is exact and case-sensitive: "HDMI" returns HDMI, while "hdmi" or an unknown tag
     * returns null.
     */
    public static PortConnectorTypeEnum getEnum(String aName) {
        return (PortConnectorTypeEnum) getEnum(PortConnectorTypeEnum.class, aName);
    }

    /**
     * Value lookup matches the registered int values; 45 returns RS232, and a value with no
     * constant, such as 15, returns null.
     */
    public static PortConnectorTypeEnum getEnum(int aValue) {
        return (PortConnectorTypeEnum) getEnum(PortConnectorTypeEnum.class, aValue);
    }

}
