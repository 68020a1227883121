package com.briberia.icontrol.widget;

import java.io.Serializable;

/**
 * A router destination feeding a monitor of the wall, dropped on a widget to tie it to that
 * destination.
 */
public class MonitorWallRouterDestination implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String routerName;

    private final String destination;

    public MonitorWallRouterDestination(String routerName, String destination) {
        this.routerName = routerName;
        this.destination = destination;
    }

    public String getRouterName() {
        return routerName;
    }

    public String getDestination() {
        return destination;
    }

    @Override
    public String toString() {
        return routerName + ":" + destination;
    }
}
