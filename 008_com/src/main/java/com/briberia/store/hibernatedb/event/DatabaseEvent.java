package com.briberia.store.hibernatedb.event;

import java.sql.Timestamp;

/**
 * One change of a stored bean, as the store reports it to its observers.
 */
public interface DatabaseEvent {
    String getUuid();

    String getBeanType();

    DatabaseEventTypeEnum getOptype();

    Timestamp getCreatedTime();

    String getClientIp();

    int getClientPort();
}
