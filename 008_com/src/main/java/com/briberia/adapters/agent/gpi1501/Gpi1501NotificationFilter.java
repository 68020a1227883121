/*
 * Accepts a JMX notification only when its user data equals the URI given at construction. Null
 * notifications and any other user data, including null, are rejected, and a null URI is refused
 * up front.
 */
package com.briberia.adapters.agent.gpi1501;

import java.io.Serializable;

import javax.management.Notification;
import javax.management.NotificationFilter;

public class Gpi1501NotificationFilter implements NotificationFilter, Serializable {
    
    private final String uri;
    
    public Gpi1501NotificationFilter(final String uri) {
        if (uri == null) {
            throw new IllegalArgumentException("URI cannot be null.");
        }
        this.uri = uri;
    }    

    public boolean isNotificationEnabled(final Notification notification) {
        if (notification != null) {
            if (uri.equals(notification.getUserData())) {
                return true;
            }
        }
        return false;
    }

}
