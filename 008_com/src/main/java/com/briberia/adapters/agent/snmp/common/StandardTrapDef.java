/*
 * Lists the six generic SNMP traps, each with a sub-identifier and a name; getOid appends the
 * sub-identifier to PREFIX, and LocalSnmpTrapper looks traps up by that full OID.
 */
package com.briberia.adapters.agent.snmp.common;

public enum StandardTrapDef
{
    COLD_START(1, "coldStart"),
    WARM_START(2, "warmStart"),
    LINK_UP(3, "linkUp"),
    LINK_DOWN(4, "linkDown"),
    AUTH_FAILURE(5, "authenticationFailure"),
    EGP_NEIGHBOR_LOSS(6, "egpNeighborLoss");

    public static final String PREFIX = ".1.3.6.1.6.3.1.1.5.";

    private final int subId;
    private final String name;

    StandardTrapDef(int subId, String name)
    {
        this.subId = subId;
        this.name = name;
    }

    public int getSubId() {
        return subId;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return PREFIX + subId;
    }

    /**
     * Returns the declaration position, not subId, so COLD_START gives 0 while its subId is 1.
     */
    public int getType() {
        return super.ordinal();
    }
}
