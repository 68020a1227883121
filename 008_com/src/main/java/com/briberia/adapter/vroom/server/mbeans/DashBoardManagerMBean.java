package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.commons.management.Pokable;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * The dashboards of the frame server; listeners get its "LoadingStatus" notifications (see
 * DashboardNotificationFilter).
 */
public interface DashBoardManagerMBean extends NotificationEmitter, Pokable {
    public static final String MBEAN_NAME = ClassUtils.getPackageName(DashBoardManagerMBean.class) + ":name=DashBoardManager";
}
