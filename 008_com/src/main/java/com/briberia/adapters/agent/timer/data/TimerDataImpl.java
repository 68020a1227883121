/*
 * Presents one CountDownTimer as a TimerData entity and keeps it in step with a shared remote
 * timer manager. User commands such as start, pause or setMode change the wrapped timer first,
 * then send the change to the manager tagged with this client's id. Manager notifications from
 * other clients are applied with propagation turned off and relayed to data listeners. Ticks from
 * the timer arrive through handleEvent, which stores the magnitude in a GMT calendar and the sign
 * in a flag for the field getters. While no manager is connected, a do-nothing stub absorbs every
 * propagation call.
 */
package com.briberia.adapters.agent.timer.data;

import com.briberia.adapters.agent.timer.core.CountDownTimer;
import com.briberia.adapters.agent.timer.core.CountDownTimerFactory;
import com.briberia.adapters.agent.timer.core.TimerConfig;
import com.briberia.adapters.agent.timer.core.TimerEventEnum;
import com.briberia.adapters.agent.timer.core.TimerListener;
import com.briberia.adapters.agent.timer.core.TimerStateEnum;
import com.briberia.adapters.agent.timer.service.TimerManagerException;
import com.briberia.adapters.agent.timer.service.TimerManagerMBean;
import com.briberia.adapters.agent.timer.util.TimerUtil;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.timer.TimerBean;
import com.briberia.monako.data.entity.AbstractUserData;
import com.briberia.monako.data.entity.TimerData;
import com.briberia.monako.data.types.TimerModeEnum;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Implementation of a TimerData.
 * Wraps a CountDownTimer object and keeps it in sync with the
 * TimerManagerMBean, relaying timer events to the data listeners.
 *
 * @see com.briberia.adapters.agent.timer.core.CountDownTimer
 * @see com.briberia.monako.data.entity.TimerData
 *
 */
public class TimerDataImpl
    extends AbstractUserData
    implements NotificationListener, TimerData
    , TimerListener, MBeanConnectorListener<TimerManagerMBean>
{
    private static final Log log = LogFactory.getLog( TimerDataImpl.class );

    /**
     * Set by mbeanFound and cleared by mbeanLost; while null, getTimerManager hands out
     * timerManagerStub instead.
     */
    private TimerManagerMBean timerManager;

    /**
     * The timer implementation wrapped by this data
     */
    private CountDownTimer timer;

    /**
     * Id of the timer this data represents; both manager notifications and timer events are
     * filtered against it.
     */
    private final String uuid;

    /**
     * Id the manager assigns to this client in mbeanFound; sent with every propagated command and
     * compared with a notification's sequence number to drop echoes of this client's own changes.
     * It stays 0 until a manager is found.
     */
    private long clientId;

    private Bean bean;

    // internal calendar structure for storing timer data
    private Calendar cal;

    // last timer data
    private Long lastTime = Long.MIN_VALUE;

    /**
     * Takes every propagation call while disconnected, so commands then change only the local
     * timer.
     */
    private TimerManagerMBean timerManagerStub = new TimerManagerStub();

    // if false, data is negative
    private boolean timeIsPositive = true;

    /**
     * When true, the constructor starts no connector and registers nothing with one.
     */
    private boolean local;

    /**
     * Static, so one connector is shared by every non-local instance in the process; the first
     * such constructor creates and starts it.
     */
    private static MBeanConnector<TimerManagerMBean> timerManagerConnector;

    private static final long MAX_DURATION = 1471228928L;

    /**
     * Constructor
     *
     * @param aURI uri to bean used by this data
     * @param bean bean used by this data. must not be null.
     * @param local true if data is local
     */
    public TimerDataImpl( URINode aURI
        , Bean bean
        , boolean local )
    {
        // The friendly name serves as both name and description; the bean path is converted before
        // being passed on.
        super( aURI
            , DataClassEnum.TIMER
            , bean.getFriendlyName()
            , bean.getFriendlyName()
            , BeanHelper.convertPath( bean.getPath() ) );

        this.local = local;

        log.debug( "TimerDataImpl for timer: " + bean.getFriendlyName() + ", URI: " + aURI.getURIString() );

        this.uuid = bean.getUUID();

        // Must come before the listener registration below, because setBean is what creates the
        // timer.
        setBean( bean );

        // initialize the internal calendar
        cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT+0" ) );
        // Starting at the epoch in GMT+0 makes the calendar fields read as an elapsed duration: 0
        // ms gives hour 0, minute 0, second 0.
        cal.setTimeInMillis( 0 );

        if( local )
        {
            timer.registerListener( this );
        }
        else
        {
            if( timerManagerConnector == null )
            {
                // The manager host comes from a system property; the port is fixed at 8084.
                timerManagerConnector = new MBeanConnector<TimerManagerMBean>(
                    System.getProperty( "com.briberia.executive.machine.inetaddress" )
                    , "8084"
                    , TimerManagerMBean.MBEAN_NAME
                    , TimerManagerMBean.class );

                timerManagerConnector.start();
            }

            timer.registerListener( this );
            // The connector then calls mbeanFound and mbeanLost on this instance as the manager
            // appears or goes away.
            timerManagerConnector.addMBeanConnectorListener( this );
        }

        // Warm start only if a manager is already known; a failure is only logged and leaves the
        // timer as the factory built it.
        if( timerManager != null )
        {
            try
            {
                TimerConfig fullState = timerManager.getCurrentState( clientId,  uuid  );
                timer.warmStart( fullState );
            }
            catch( TimerManagerException e )
            {
                // ok
                log.debug( "cannot get current timer manager state" );
            }
        }
    }

    /**
     * after this is called, this object is dead
     */
    public void unregister()
    {
        // Stops timer ticks first; remote data then also detaches from manager notifications and
        // from connector callbacks.
        timer.unregisterListener( this );

        if( ! local )
        {
            try
            {
                // While disconnected this reaches the stub, which never throws; a missing
                // registration on a real manager is ignored.
                getTimerManager().removeNotificationListener( this );
            }
            catch( ListenerNotFoundException e )
            {
                // who cares
            }

            timerManagerConnector.removeMBeanConnectorListener( this );
        }
    }

    public void setBean( Bean aNewBean )
    {
        // The next step casts this bean to TimerBean, so any other Bean type fails with
        // ClassCastException.
        this.bean = aNewBean;

        // the factory picks the timer implementation matching the bean
        timer = CountDownTimerFactory.getInstance( (TimerBean)aNewBean );

        setChanged();
    }

    /// TIMER METHODS

    public String getUuid()
    {
        return uuid;
    }

    public synchronized void pause()
    {
        log.debug( "pause timer: " + timer );

        // Already paused or pausedOverrun: nothing changes and nothing is sent to the manager.
        if( timer.getState().isPaused() )
        {
            return;
        }
        else
        {
            pause( true, null );
        }
    }

    /**
     * Shared by user pauses and remote notifications. With no reference time the timer picks its
     * own and returns it; a reference carried by a notification is passed to the timer instead.
     * Whatever the timer returns is what gets propagated.
     */
    private synchronized void pause( boolean propagate, Long referenceTime )
    {
        log.debug( "pause propagate=" + propagate + " timer: " + timer );

        if( referenceTime == null )
        {
            referenceTime = timer.pause();
        }
        else
        {
            referenceTime = timer.pause( referenceTime );
        }

        if( propagate )
        {
            try
            {
                getTimerManager().pause( clientId, getUuid(), referenceTime );
            }
            catch( TimerManagerException e )
            {
                // oops
                log.debug( "pause propagation to timerManager failed." );
            }
        }
    }

    public synchronized void start()
    {
        log.debug( "start timer: " + timer );

        start( true, null );
    }

    private synchronized void start( boolean propagate, Long referenceTime )
    {
        log.debug( "start propagate=" + propagate + " timer: " + timer );

        // Starting a running or overrun timer does nothing and sends nothing.
        if( timer.getState().isRunning() )
        {
            return;
        }
        else
        {
            // null and 0 both mean no reference was supplied; the null test runs first, so
            // unboxing for the 0 test cannot throw.
            if( referenceTime == null || referenceTime == 0 )
            {
                referenceTime = timer.start();
            }
            else
            {
                referenceTime = timer.start( referenceTime );
            }

            if( propagate )
            {
                try
                {
                    // Sends the reference the timer actually used, so other clients can start from
                    // the same instant.
                    getTimerManager().start( clientId, getUuid(), referenceTime );
                }
                catch( TimerManagerException e )
                {
                    // oops
                    log.debug( "start propagation to timerManager failed." );
                }
            }
        }
    }

    public synchronized void reset()
    {
        log.debug( "reset timer: " + timer );

        reset( true );
    }

    private synchronized void reset( boolean propagate )
    {
        log.debug( "reset propagate=" + propagate + " timer: " + timer );

        // Reset is applied whatever the current state is; no state check guards it.
        timer.reset();

        if( propagate )
        {
            try
            {
                getTimerManager().reset( clientId, getUuid() );
            }
            catch( TimerManagerException e )
            {
                // oops
                log.debug( "reset propagation to timerManager failed." );
            }
        }
    }

    public synchronized void setActivate( boolean active )
    {
        log.debug( "setActivate active: " + active + " timer: " + timer );

        setActivate( active, true );
    }

    private synchronized void setActivate( boolean active, boolean propagate )
    {
        log.debug( "setActivate propagate=" + propagate + " active: " + active + " timer: " + timer );

        // Activation is handed to the timer as given, with no comparison to its current state.
        timer.setActivate( active );

        if( propagate )
        {
            try
            {
                getTimerManager().setActivate( clientId, getUuid(), active );
            }
            catch( TimerManagerException e )
            {
                // oops
                log.debug( "setActivate propagation to timerManager failed." );
            }
        }
    }

    /**
     * Set the preset time for this timer. The value should be already adjusted
     */
    public synchronized void setPresetTime( long preset )
    {
        // Checked first so the date string is built only when debug logging is on.
        if( log.isDebugEnabled() )
        {
            log.debug( "setPresetTime (" + TimerUtil.printFullDate( preset ) + ")" +
                " timer: " + timer );
        }

        // Unlike the private overload, this always propagates, and no mode adjustment is made, so
        // the caller must pass a preset already adjusted.
        timer.setPresetTime( preset );

        try
        {
            getTimerManager().setPreset( clientId, getUuid(), preset );
        }
        catch( TimerManagerException e )
        {
            // oops
            log.debug( "setPresetTime propagation to timerManager failed." );
        }
    }

    /**
     * Set the preset time for this timer
     */
    private synchronized void setPresetTime( long preset, boolean propagate )
    {
        if( log.isDebugEnabled() )
        {
            log.debug( "setPresetTime (" + TimerUtil.printFullDate( preset ) + ")" +
                " propagate=" + propagate + " timer: " + timer );
        }

        timer.setPresetTime( preset );

        if( propagate )
        {
            try
            {
                getTimerManager().setPreset( clientId, getUuid(), preset );
            }
            catch( TimerManagerException e )
            {
                // oops
                log.debug( "setPresetTime propagation to timerManager failed." );
            }
        }
    }

    /**
     * In this class only the startTimeChanged notification calls this, and it does so with
     * propagate false.
     */
    private synchronized void setStartTime( long startTime, boolean propagate )
    {
        log.debug( "setStartTime propagate=" + propagate + " timer: " + timer );

        timer.setStartTime( startTime );

        if( propagate )
        {
            try
            {
                getTimerManager().setStartTime( clientId, getUuid(), startTime  );
            }
            catch( TimerManagerException e )
            {
                // oops
                log.debug( "setStartTime propagation to timerManager failed." );
            }
        }
    }

    public synchronized void setMode( TimerModeEnum timerMode )
    {
        log.debug( "setMode: " + timerMode + " timer: " + timer );

        // The mode is set before the preset is read back, so getAdjustedPreset sees the new mode
        // together with the current preset.
        timer.setMode( timerMode );

        // adjust the preset
        long preset = TimerUtil.getAdjustedPreset( timer.getPresetTime(), timer.getMode() );

        // The adjusted preset replaces the old one locally and is then sent to the manager.
        timer.setPresetTime( preset );

        try
        {
            // Both calls share one try block: if setMode throws, the adjusted preset is not sent
            // either.
            getTimerManager().setMode( clientId, getUuid(), timerMode );
            getTimerManager().setPreset( clientId, uuid, preset );
        }
        catch( TimerManagerException e )
        {
            // oops
            log.debug( "setMode propagation to timerManager failed." );
        }
    }

    private synchronized void setMode( TimerModeEnum timerMode
        , boolean propagate )
    {
        log.debug( "setMode: " + timerMode + "  propagate=" + propagate + " timer: " + timer );

        // Even with propagate false, a remote mode change re-derives the preset locally from the
        // new mode.
        timer.setMode( timerMode );

        // adjust the preset
        long preset = TimerUtil.getAdjustedPreset( timer.getPresetTime(), timer.getMode() );

        timer.setPresetTime( preset );

        if( propagate )
        {
            try
            {
                getTimerManager().setMode( clientId, getUuid(), timerMode );
                getTimerManager().setPreset( clientId, uuid, preset );
            }
            catch( TimerManagerException e )
            {
                // oops
                log.debug( "setMode propagation to timerManager failed." );
            }
        }
    }

    public synchronized void setMaxCount( int maxCount )
    {
        log.debug( "setMaxCount timer: " + timer );

        timer.setMaxCount( maxCount );

        try
        {
            getTimerManager().setMaxCount( clientId, getUuid(), maxCount );
        }
        catch( TimerManagerException e )
        {
            // oops
            log.debug( "setMaxCount propagation to timerManager failed." );
        }
    }

    /**
     * Same as the public setMaxCount except that propagation is optional; countChange
     * notifications call it with false.
     */
    private synchronized void setMaxCount( int maxCount, boolean propagate )
    {
        log.debug( "setMaxCount timer: " + timer );

        timer.setMaxCount( maxCount );

        if( propagate )
        {
            try
            {
                getTimerManager().setMaxCount( clientId, getUuid(), maxCount );
            }
            catch( TimerManagerException e )
            {
                // oops
                log.debug( "setMaxCount propagation to timerManager failed." );
            }
        }
    }

    /**
     * Read straight from the timer without taking this object's lock.
     */
    public TimerStateEnum getState()
    {
        return timer.getState();
    }

    /**
     * Never returns null, so callers can propagate without checks; while disconnected the stub
     * swallows the call after an info log.
     */
    private synchronized TimerManagerMBean getTimerManager()
    {
        if( timerManager == null )
        {
            log.info( "using timerManagerStub. Timer: " + timer );
            return timerManagerStub;
        }
        else
        {
            return timerManager;
        }
    }

    /// TIMER_MANGER NOTIFICATION HANDLERS

    public synchronized void handleNotification( Notification notification, Object handback )
    {
        log.debug( "notification received: type: " + notification.getType() + ", message=" + notification.getMessage() +
            ", source=" + notification.getSource() + ", userData=" + notification.getUserData() +
            " notification cliend id: " + notification.getSequenceNumber() +  " our clientId: " + clientId );

        // process notifications only if they are about our timer
        if( ! notification.getSource().equals( uuid ) )
        {
            return;
        }

        // The message must be an exact TimerEventEnum name, otherwise valueOf throws
        // IllegalArgumentException; the source check above runs first, so messages about other
        // timers are never parsed. The sequence number carries the sender's client id, and events
        // this client sent itself are dropped, as are timeUpdate ticks.
        TimerEventEnum event = TimerEventEnum.valueOf( notification.getMessage() );

        // if the event comes from a different client id, we need to process it
        if( notification.getSequenceNumber() == clientId )
        {
            // do not process the event
            return;
        }

        // ignore timeUpdate events
        if( event.equals( TimerEventEnum.timeUpdate ) )
        {
            return;
        }

        // Each case applies the change with propagation off so it is not sent back to the manager.
        // userData must have the type each case casts to, Long, Integer or TimerModeEnum, or a
        // ClassCastException is thrown. Events without a case, such as timerExpired, change
        // nothing locally but are still relayed below.
        switch( event )
        {
            case activate          :setActivate( true, false );                                       break;
            case deactivate        :setActivate( false, false );                                      break;
            case pause             :pause( false, (Long)notification.getUserData() );                 break;
            case reset             :reset( false );                                                   break;
            case start             :start( false, (Long)notification.getUserData() );                 break;
            case countChange       :setMaxCount( (Integer)notification.getUserData(), false );        break;
            case modeChange        :setMode( (TimerModeEnum)notification.getUserData(), false );      break;
            case presetChange      :setPresetTime( (Long)notification.getUserData(), false );         break;
            case startTimeChanged  :setStartTime( (Long)notification.getUserData(), false );          break;
            case timeUpdate        :return;
        }

        // Relays the event and its payload to this entity's listeners after the local timer has
        // been updated.
        notifyClientListeners( event, notification.getUserData() );
    }

    /**
     * Payload handed to listeners: the event plus its argument, which for timeUpdate is the signed
     * millisecond value.
     */
    public class TimerDataEvent
    {
        TimerEventEnum event;
        Object arg;

        TimerDataEvent( TimerEventEnum aEvent
            , Object aArg )
        {
            event = aEvent;
            arg = aArg;
        }

        public TimerEventEnum getEvent()
        {
            return event;
        }

        public Object getArg()
        {
            return arg;
        }

    }

    /**
     * Both timer events and remote notifications end here: the entity is marked changed, then
     * listeners receive a TimerDataEvent.
     */
    private void notifyClientListeners( TimerEventEnum event, Object userData )
    {
        setChanged();

        notifyListeners( new TimerDataEvent( event, userData ) );
    }

    /// EVENTS FROM CUSTOM TIMER OBJECT

    public void handleEvent( String source, String name, TimerEventEnum event, Object arg )
    {
        // process events only for our source id
        if( ! source.equals( uuid ) )
        {
            return;
        }

        // update the Calendar
        if( event.equals( TimerEventEnum.timeUpdate ) )
        {
            // timeUpdate must carry a Long; any other type fails this cast.
            Long time = (Long)arg;

            Long rounded = time;

            // skip repeated values
            if( lastTime.equals( rounded ) )
            {
                if( log.isDebugEnabled() )
                {
                    log.debug( "DATA time is equal. " + time + "  rounded: " + rounded );
                }

                // A tick equal to the previous one stops here without notifying; lastTime starts
                // at Long.MIN_VALUE, so the first tick always gets through.
                return;
            }

            lastTime = rounded;

            // adjust sign
            setTimePositive( rounded >= 0 );

            // The calendar holds the magnitude and timeIsPositive the sign: a tick of -5000 sets
            // the flag false and the calendar to 5000 ms, so getSecond returns 5. Holding cal's
            // lock keeps the getters from reading it mid-update.
            synchronized( cal )
            {
                if( isPositive() )
                {
                    cal.setTimeInMillis( rounded );
                }
                else
                {
                    cal.setTimeInMillis( 0 - rounded );
                }
            }

            // relay the event to ui listeners
            notifyClientListeners( event, rounded );
        }
        else
        {
            // relay the event to ui listeners
            notifyClientListeners( event, arg );
        }
    }

    /**
     * Sets the timer sign. true for positive timer
     */
    private void setTimePositive( boolean positive )
    {
        timeIsPositive = positive;
    }

    /**
     * Sign of the last timeUpdate; zero counts as positive.
     */
    public boolean isPositive()
    {
        return timeIsPositive;
    }

    /// DAB SUPPORT METHODS

    public long getMillisec()
    {
        synchronized( cal )
        {
            // Only the millisecond-of-second field, 0 to 999, not the total duration.
            return cal.get( Calendar.MILLISECOND );
        }
    }

    public int getHour()
    {
        synchronized( cal )
        {
            // Hours within a day: 3,723,000 ms reads as hour 1, minute 2, second 3 in GMT+0; a
            // duration of 24 hours or more wraps here and shows up in getDay instead.
            return cal.get( Calendar.HOUR_OF_DAY );
        }
    }

    public int getMinute()
    {
        synchronized( cal )
        {
            return cal.get( Calendar.MINUTE );
        }
    }

    public int getSecond()
    {
        synchronized( cal )
        {
            return cal.get( Calendar.SECOND );
        }
    }

    public char[] getHourCharArray()
    {
        throw new UnsupportedOperationException();
    }

    public char[] getMinuteCharArray()
    {
        throw new UnsupportedOperationException();
    }

    public char[] getSecondCharArray()
    {
        throw new UnsupportedOperationException();
    }

    public void setValue( long aValue )
    {
        throw new UnsupportedOperationException();
    }

    public long getValue()
    {
        throw new UnsupportedOperationException();
    }

    public int getYear()
    {
        synchronized( cal )
        {
            // Stays 1970 for short durations in GMT+0; a zone behind GMT set through setTimeZone
            // moves a 0 ms tick into 1969.
            return cal.get( Calendar.YEAR );
        }
    }


    public char[] getYearCharArray()
    {
        throw new UnsupportedOperationException();
    }

    public int getMonth()
    {
        synchronized( cal )
        {
            // Zero-based Calendar month, so January, and any short duration, reads 0.
            return cal.get( Calendar.MONTH );
        }
    }

    public char[] getMonthCharArray()
    {
        throw new UnsupportedOperationException();
    }

    public int getDay()
    {
        synchronized( cal )
        {
            // The epoch is day 1, so a duration of one full day reads 2.
            return cal.get( Calendar.DAY_OF_MONTH );
        }
    }

    public char[] getDayCharArray()
    {
        throw new UnsupportedOperationException();
    }

    public Date getDate()
    {
        synchronized( cal )
        {
            // New Date for the calendar's instant, which is the absolute duration in milliseconds
            // since the epoch.
            return new Date( cal.getTimeInMillis() );
        }
    }

    public Calendar getCalendar()
    {
        // Returns the live calendar, not a copy; handleEvent updates it while holding its monitor.
        return cal;
    }

    public void setTimeZone( TimeZone aTimeZone )
    {
        synchronized( cal )
        {
            // Changing the zone shifts every field getter: with GMT+1, a tick of 0 ms reads as
            // hour 1.
            cal.setTimeZone( aTimeZone );
        }
    }

    public boolean isSmpteFormat()
    {
        return false;
    }

    public boolean isUTCDate()
    {
        return false;
    }

    public TimerBean getBean()
    {
        // setBean already cast this same bean to TimerBean, so this cast succeeds for any bean
        // that got past setBean.
        return (TimerBean)bean;
    }

    public long getPreset()
    {
        return timer.getPresetTime();
    }

    public void setPreset( long preset )
    {
        // Goes through the public setPresetTime, so it always propagates and makes no mode
        // adjustment.
        setPresetTime( preset );
    }

    public int getMaxCount()
    {
        return timer.getMaxCount();
    }

    public TimerModeEnum getMode()
    {
        return timer.getMode();
    }


    /**
     * Called by the connector once the manager is reachable. The client id is taken first, so
     * propagated commands and the echo filter in handleNotification carry it from then on.
     */
    public void mbeanFound( TimerManagerMBean timerManager )
    {
        this.timerManager = timerManager;
        this.clientId = timerManager.getUniqueCliendId();

        log.debug( "got timerManager with clientId: " + clientId );

        // No filter and an empty handback: every manager notification reaches handleNotification,
        // which filters by uuid itself.
        timerManager.addNotificationListener( this, null, "" );

        try
        {
            // Pulls the manager's stored state and replays it into the local timer, so it takes on
            // what other clients have already set.
            TimerConfig fullState = timerManager.getCurrentState( clientId, uuid  );
            timer.warmStart( fullState );
        }
        catch( TimerManagerException e )
        {
            // ok
            if( log.isDebugEnabled() )
            {
                log.warn( "cannot get warm start state from manager", e );
            }
            else
            {
                log.warn( "cannot get warm start state from manager" );
            }
        }
    }

    public void mbeanLost()
    {
        // From here getTimerManager returns the stub; clientId and the registration on the lost
        // manager are left as they are.
        timerManager = null;
        log.debug( "lost timerManager" );
    }
}
