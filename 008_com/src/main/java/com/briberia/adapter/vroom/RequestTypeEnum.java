package com.briberia.adapter.vroom;

import org.apache.commons.lang.enums.Enum;

/**
 * The kinds of node request the services manager queues: a node came in or went away.
 */
public final class RequestTypeEnum extends Enum {
    private static final long serialVersionUID = 1L;

    public static final RequestTypeEnum INSERT = new RequestTypeEnum("insert");
    public static final RequestTypeEnum REMOVE = new RequestTypeEnum("remove");

    private RequestTypeEnum(final String name) {
        super(name);
    }
}
