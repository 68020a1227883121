/*
 * Pairs each Rainbow slot name with its Ethernet interface: SYSTEM with eth0, and DATA_1 to DATA_5
 * with slots 5 to 9 and eth1 to eth5. Both parse methods return null only for null input and map
 * any unrecognised value to SYSTEM; for example parseSlotNumber("7") gives DATA_3, whose interface
 * is eth3.
 */
package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

public enum RainbowSlotInterfaceLookup {

    SYSTEM("","eth0"),
    DATA_1("5","eth1"),
    DATA_2("6","eth2"),
    DATA_3("7","eth3"),
    DATA_4("8","eth4"),
    DATA_5("9","eth5");

    private String slotName;
    private String interfaceName;
    
    RainbowSlotInterfaceLookup(String slotName, String interfaceName) {
        this.slotName = slotName;
        this.interfaceName = interfaceName;
    }
    
    public String getSlotName() {
        return slotName;
    }
    
    public String getInterfaceName() {
        return interfaceName;
    }

    public static RainbowSlotInterfaceLookup parseSlotNumber(String slotNumber) {

        if (slotNumber == null) return null;
        else if (slotNumber.equals("")) return SYSTEM;
        else if (slotNumber.equals("5")) return DATA_1;
        else if (slotNumber.equals("6")) return DATA_2;
        else if (slotNumber.equals("7")) return DATA_3;
        else if (slotNumber.equals("8")) return DATA_4;
        else if (slotNumber.equals("9")) return DATA_5;
        else return SYSTEM;

    }

    /**
     * getLastConfiguredLinkMode uses this to find the slot whose link mode property applies to an
     * interface name.
     */
    public static RainbowSlotInterfaceLookup parseInterfaceName(String interfaceName) {

        if (interfaceName == null) return null;
        else if (interfaceName.equals("eth0")) return SYSTEM;
        else if (interfaceName.equals("eth1")) return DATA_1;
        else if (interfaceName.equals("eth2")) return DATA_2;
        else if (interfaceName.equals("eth3")) return DATA_3;
        else if (interfaceName.equals("eth4")) return DATA_4;
        else if (interfaceName.equals("eth5")) return DATA_5;
        else return SYSTEM;
    }
}
