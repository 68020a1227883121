/*
 * Offers an alarm service that does nothing, handed out as one shared instance. Every activation,
 * deactivation, latch and forcing method returns at once without throwing, even though most
 * declare checked exceptions. Every query returns null rather than an empty array or string. A
 * caller holding it gets no subscriptions, no callbacks and no data.
 */
package com.briberia.adapters.gsm.client.spi;

import com.briberia.adapters.gsm.client.AlarmServiceInterface;
import com.briberia.adapters.gsm.client.ServiceException;
import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.Schedule;

import java.net.URISyntaxException;

public class NullAlarmServiceInterface implements AlarmServiceInterface {
  
    /**
     * Created lazily by getInstance and kept for the life of the class, so all callers share one
     * object.
     */
    private static NullAlarmServiceInterface instance;
    
    /**
     * Being private, it leaves getInstance as the only way to obtain an instance.
     */
    private NullAlarmServiceInterface() {
        super();
    }
    
    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static AlarmServiceInterface getInstance () {
        if (instance == null) {
            instance = new NullAlarmServiceInterface();
        }
        return instance;
    }

    /**
     * Arguments are not inspected, so null consumers, URIs or schedules are accepted without
     * error.
     */
    public void activateAlarms(AlarmConsumer theConsumer, String[] theAlarmURIs, Schedule schedule)
            throws ServiceException, URISyntaxException {
    }

    public void activateAlarm(AlarmConsumer theConsumer, String theAlarmURI, Schedule schedule)
            throws ServiceException, URISyntaxException {
    }

    public void activateAlarms(AlarmConsumer theConsumer, String[] theAlarmURIs) throws ServiceException,
            URISyntaxException {

    }

    public void activateAlarm(AlarmConsumer theConsumer, String theAlarmURI) throws ServiceException,
            URISyntaxException {

    }

    public void activateLatches(LatchListener theListener, String[] theAlarmURIs, Schedule schedule)
            throws ServiceException, URISyntaxException {

    }

    public void activateLatch(LatchListener theListener, String theAlarmURI, Schedule schedule) throws ServiceException,
            URISyntaxException {
    }

    public void activateLatches(LatchListener theListener, String[] theAlarmURIs) throws ServiceException,
            URISyntaxException {

    }

    public void activateLatch(LatchListener theListener, String theAlarmURI) throws ServiceException,
            URISyntaxException {

    }

    /**
     * Deactivation is also a no-op, so it does not matter whether the consumer was ever activated.
     */
    public void deactivateAlarms(AlarmConsumer consumer, String[] theAlarmURIs) throws ServiceException,
            URISyntaxException {

    }

    public void deactivateAlarm(AlarmConsumer consumer, String theAlarmURI) throws ServiceException, URISyntaxException {

    }

    public void deactivateLatches(LatchListener theListener, String[] theAlarmURIs) throws ServiceException,
            URISyntaxException {

    }

    public void deactivateLatch(LatchListener theListener, String theAlarmURI) throws ServiceException,
            URISyntaxException {
       
    }

    /**
     * System alarm subscriptions are ignored in the same way as named ones.
     */
    public void activateSystemAlarms(AlarmConsumer theConsumer) throws ServiceException {
    }

    public void deactivateSystemAlarms(AlarmConsumer theConsumer) throws ServiceException {
    }

    /**
     * Returns null, not an empty status, so callers must check for null before using the result.
     */
    public String getStatus(String uri) {
        return null;
    }

    /**
     * Returns null rather than an empty array.
     */
    public Alarm[] getCurrentState(String theAlarmUri) {
        return null;
    }

    /**
     * Returns null for any number of URIs, including an empty array.
     */
    public Alarm[] getCurrentState(String[] theAlarmUri) {
        return null;
    }

    /**
     * Reports no consumers by returning null.
     */
    public String[] getActiveConsumers() {
        return null;
    }

    /**
     * Forcing and unforcing data activation have no effect and never fail.
     */
    public void unForceAlarmDataActivation(String uriDataProperty) {
        
    }

    public void forceAlarmDataActivation(String uriDataProperty) {
    }
}
