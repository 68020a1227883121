/*
 * Actions a security context can be asked to permit, as commons-lang valued enums that pair a name
 * with an int code.
 */
package com.briberia.adapters.security;

import org.apache.commons.lang.enums.ValuedEnum;

public class ActionEnum extends ValuedEnum
{
    private static final long serialVersionUID = 1480923766168009376L;

    /**
     * These are compile-time int constants, so checks can compare getValue() against them or use
     * them as switch case labels; each enum instance below reuses one.
     */
    public static final int LOGIN_VALUE = 10;
    public static final int RCP_ACCESS_VALUE = 20;
    public static final int GATEWAY_ACCESS_VALUE = 30;
    public static final int RCP_UPDATE_ACCESS_VALUE = 40;
    
    public ActionEnum(String name, int value)
    {
        super(name, value);
    }

    public static final ActionEnum LOGIN = new ActionEnum("login", LOGIN_VALUE);
    public static final ActionEnum RCPACCESS = new ActionEnum("rcpaccess", RCP_ACCESS_VALUE);
    public static final ActionEnum GATEWAYACCESS = new ActionEnum("gatewayaccess", GATEWAY_ACCESS_VALUE);
    public static final ActionEnum RCPUPDATEACCESS = new ActionEnum("rcpupdateaccess", RCP_UPDATE_ACCESS_VALUE);

}
