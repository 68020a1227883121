/*
 * Lists the kinds of database event as commons-lang ValuedEnum constants, each pairing a text tag
 * with an int value. The two static getEnum methods look a constant up by its tag or by its int
 * value, using the registry that ValuedEnum fills as each constant is built.
 */
package com.briberia.store.hibernatedb.event;

import org.apache.commons.lang.enums.ValuedEnum;

public class DatabaseEventTypeEnum extends ValuedEnum{
    
    /**
     * Each *_VALUE and *_TAG pair is the key getEnum(int) or getEnum(String) accepts, so changing
     * one changes which input finds that constant.
     */
    public static final int     ADD_VALUE = 1;
    public static final String  ADD_TAG = "ADD";
    public static final int     UPDATE_VALUE = 2;
    public static final String  UPDATE_TAG = "UPDATE";
    public static final int     DELETE_VALUE = 3;
    public static final String  DELETE_TAG = "DELETE";
    public static final int     UPDATEALL_VALUE = 4;
    public static final String  UPDATEALL_TAG = "UPDATE_ALL";
    public static final int     DISCONNECT_VALUE = 5;
    public static final String  DISCONNECT_TAG = "DISCONNECT";
    public static final int     RECONNECT_VALUE = 6;
    public static final String  RECONNECT_TAG = "RECONNECT";
    public static final int     RELOAD_SERVICES_VALUE = 7;
    public static final String  RELOAD_SERVICES_TAG = "RELOAD_SERVICES";
    public static final int     DELETEALL_VALUE = 8;
    public static final String  DELETEALL_TAG = "DELETE_ALL";
    
    /**
     * These instances are what the lookups return, so callers can compare them with equals, as
     * DefaultBatchOperation does.
     */
    public static final DatabaseEventTypeEnum ADD = new DatabaseEventTypeEnum(ADD_TAG, ADD_VALUE); // new bean
    public static final DatabaseEventTypeEnum UPDATE = new DatabaseEventTypeEnum(UPDATE_TAG, UPDATE_VALUE); // bean being updated
    public static final DatabaseEventTypeEnum DELETE = new DatabaseEventTypeEnum(DELETE_TAG, DELETE_VALUE); // bean being deleted.
    public static final DatabaseEventTypeEnum UPDATEALL = new DatabaseEventTypeEnum(UPDATEALL_TAG, UPDATEALL_VALUE); // global update.
    public static final DatabaseEventTypeEnum DISCONNECT = new DatabaseEventTypeEnum(DISCONNECT_TAG, DISCONNECT_VALUE); // disconnection order.
    public static final DatabaseEventTypeEnum RECONNECT = new DatabaseEventTypeEnum(RECONNECT_TAG, RECONNECT_VALUE); // reconnect to DB order.
    public static final DatabaseEventTypeEnum RELOAD_SERVICES = new DatabaseEventTypeEnum(RELOAD_SERVICES_TAG, RELOAD_SERVICES_VALUE); // reload service table order.
    public static final DatabaseEventTypeEnum DELETEALL = new DatabaseEventTypeEnum(DELETEALL_TAG, DELETEALL_VALUE); // all beans being deleted.
    
    public DatabaseEventTypeEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Looks up by tag, for example "UPDATE_ALL" returns UPDATEALL. An unknown tag returns null.
     */
    public static DatabaseEventTypeEnum getEnum(String aName) {
        return (DatabaseEventTypeEnum) getEnum(DatabaseEventTypeEnum.class, aName);
    }
    
    /**
     * Looks up by int value, for example 8 returns DELETEALL. A value with no constant returns
     * null.
     */
    public static DatabaseEventTypeEnum getEnum(int aValue){
        return (DatabaseEventTypeEnum) getEnum(DatabaseEventTypeEnum.class, aValue);
    }
}
