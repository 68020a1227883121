/*
 * Lets through only JMX notifications whose type is exactly LoadingStatus; with
 * StringUtils.equals, a notification whose type is null simply does not match instead of throwing.
 */
package com.briberia.adapter.vroom.server.mbeans;

import javax.management.Notification;
import javax.management.NotificationFilter;

import org.apache.commons.lang.StringUtils;

/**
 * notification filter for dashboard loading status notifications
 *
 */
public class DashboardNotificationFilter implements NotificationFilter {

    public DashboardNotificationFilter() {
    }

    public boolean isNotificationEnabled(Notification notification) {
        final boolean isNotificationEnabled = StringUtils.equals(notification.getType(),
                "LoadingStatus");
        return isNotificationEnabled;
    }
}
