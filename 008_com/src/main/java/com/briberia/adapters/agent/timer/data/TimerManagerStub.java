/*
 * Implements TimerManagerMBean with methods that do nothing and return zero or null.
 * TimerDataImpl.getTimerManager hands it out while no real manager is connected, so propagated
 * commands are dropped without errors and callers need no null checks.
 */
package com.briberia.adapters.agent.timer.data;

import com.briberia.adapters.agent.timer.core.TimerConfig;
import com.briberia.adapters.agent.timer.service.TimerManagerException;
import com.briberia.adapters.agent.timer.service.TimerManagerMBean;
import com.briberia.monako.data.types.TimerModeEnum;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

public class TimerManagerStub
    implements TimerManagerMBean
{

    public long getUniqueCliendId()
    {
        // Client id 0, which is also the default clientId in TimerDataImpl before a manager is
        // found.
        return 0;
    }

    public String getTimerDescription( String timerName )
    {
        return null;
    }

    /**
     * Returns null, not an empty array, as do the other lookup methods here.
     */
    public String[] getTimers()
    {
        return null;
    }

    /**
     * The command methods ignore their arguments and never throw TimerManagerException, so
     * propagation through the stub always appears to succeed.
     */
    public void pause( long clientId, String uuid, long referenceTime )
    {
    }

    public void start( long clientId, String uuid, long referenceTime )
    {
    }

    public void reset( long clientId, String uuid )
    {
    }

    public void setActivate( long clientId, String uuid, boolean active )
    {
    }

    public void setPreset( long clientId,String uuid, long preset )
    {
    }

    public void setMode( long clientId,String uuid, TimerModeEnum timerMode )
    {
    }

    public void setMaxCount( long clientId,String uuid, int maxCount )
    {

    }

    /**
     * No stored state: returns null rather than an empty TimerConfig.
     */
    public TimerConfig getCurrentState( long clientId,String uuid )
    {
        return null;
    }

    /**
     * Registration is accepted and discarded, so the stub never delivers notifications.
     */
    public void addNotificationListener( NotificationListener aNotificationListener
        , NotificationFilter notificationFilter
        , Object handBack )
        throws IllegalArgumentException
    {
    }

    /**
     * Never throws ListenerNotFoundException, even for a listener that was never added.
     */
    public void removeNotificationListener( NotificationListener aNotificationListener )
        throws ListenerNotFoundException
    {
    }

    public MBeanNotificationInfo[] getNotificationInfo()
    {
        return null;
    }

    public void setStartTime( long clientId, String uuid, long startTime )
    {
    }

    public String getTimerUUIDByName( String name )
    {
        return null;
    }

    public String getTimerDescriptionFromName( String timerName )
        throws TimerManagerException
    {
        return null;
    }

    /**
     * Does nothing, like every other command in the stub.
     */
    public void poke()
    {
    }
}
