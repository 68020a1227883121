/*
 * JMX notification that carries one Crosspoint as its user data. Its type is this class's name,
 * and it is stamped with a process-wide sequence number and the current time. toString shows the
 * crosspoint.
 */
package com.briberia.adapters.agent.routercard.driver;

import javax.management.Notification;

public class CrosspointChangeNotification 
    extends Notification
{
	private static final long serialVersionUID = 7879894266245901092L;
	public static final String ID = CrosspointChangeNotification.class.getName();
	private static transient volatile long seq = 0;   
	
    /**
     * Numbers start at 1. When seq reaches Long.MAX_VALUE, that value is returned and the counter
     * resets to 0, so the following call returns 1 again.
     */
    private static synchronized long nextSeq() {
        long next = ++seq;
        if (seq == Long.MAX_VALUE) {
            seq = 0;
        }
        return next;
    }

    public CrosspointChangeNotification(Object source, Crosspoint crosspoint) {
        super(ID, source, nextSeq(), System.currentTimeMillis());
        setUserData(crosspoint);
    }

    public Crosspoint getCrosspoint() {
        return (Crosspoint) getUserData();
    }

    public String toString() {
        return getCrosspoint().toString();
    }
}
