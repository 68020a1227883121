/*
 * Keeps a fixed set of status alarms for one GPI-1501 device and sends their state changes to an
 * AlarmDispatcher. The constructor resolves the device's friendly name and builds every alarm
 * once: five diagnostic alarms, 20 GPI inputs and 8 GPI IOs. It keys each alarm in a map by a URI
 * made from the base URI and a fragment. Each public method later rebuilds the same URI to find
 * its alarm, copies the current state into the previous state, sets a new state and dispatches
 * only the touched alarms. The public methods are synchronized on the handler, so updates to the
 * shared map's alarms and their dispatch do not interleave between threads.
 */
package com.briberia.adapters.agent.gpi1501.handler;

import com.briberia.adapters.agent.gpi1501.GpiState;
import com.briberia.adapters.agent.gpi1501.data.status.GpiStatusData;
import com.briberia.adapters.agent.gpi1501.data.status.HealthStatusData;
import com.briberia.adapters.agent.gpi1501.data.status.LtcStatusData;
import com.briberia.adapters.agent.gpi1501.data.status.UrsStatusData;
import com.briberia.adapters.agent.gpi1501.uri.Gpi1501UriHelper;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class Gpi1501StatusHandler
{
    private final static Logger log = Logger.getLogger(Gpi1501StatusHandler.class);
    /**
     * Passed as the device class of every alarm descriptor built here.
     */
    private static final String DEVICE_CLASS = "GPI-1501";

    // Alarm group names and keys.
    private static final String DIAGNOSTICS_FOLDER = "Diagnostics";
    /**
     * Each group name is the second element of an alarm's path array; the first element is the
     * device's friendly name.
     */
    private static final String GPI_IN_FOLDER = "GPI inputs";
    private static final String GPI_IO_FOLDER = "GPI IOs";

    // Base alarm names.
    private static final String CARD_PRESENCE_NAME = "Card presence";
    private static final String LTC_PRESENCE_NAME = "LTC presence";
    private static final String URS_VALIDITY_NAME = "URS validity";
    private static final String HEALTH_STATUS_NAME = "Health status";
    private static final String URS_PRESENCE_NAME = "URS presence";
    private static final String GPI_IN_NAME = "GPI in";
    private static final String GPI_IO_NAME = "GPI IO";

    private final String deviceName;
    /**
     * Filled only by the constructor and never added to or removed from afterwards. Lookups depend
     * on the helper building a URI equal to the one used as the key at creation.
     */
    private final Map<URI, Alarm> uriToAlarmMap = new HashMap<URI, Alarm>(35);
    private final URI baseUri;
    private final AlarmDispatcher dispatcher;

    /**
     * The main constructor for a data handler.
     *
     * @param baseUri The base URI this handler uses.
     * @param dispatcher The alarm dispatcher to raise alarms.
     *
     * @throws IllegalArgumentException If the base URI is invalid or the device bean
     * can't be found, the handler creation will fail.
     */
    public Gpi1501StatusHandler(String baseUri, AlarmDispatcher dispatcher)
    {
        try
        {
            // Both final fields are assigned inside try blocks whose catch always throws, which
            // keeps them definitely assigned for the compiler.
            this.baseUri = new URI(baseUri);
        }
        catch (URISyntaxException e)
        {
            throw new IllegalArgumentException("Cannot create data handler because the baseURI is invalid: " + baseUri);
        }

        // Get the device name from the device bean.
        BeanDAO<DeviceBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE);
        try
        {
            // The UUID is parsed from the raw string argument, not from the URI object. Any
            // failure here is wrapped in an IllegalArgumentException, including a parse error, a
            // lookup error or a null bean that fails on getFriendlyName.
            DeviceBean bean = dao.retrieve(Gpi1501UriHelper.getInstance().parseDeviceBeanUuid(baseUri));
            deviceName = bean.getFriendlyName();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create data handler because the DeviceBean can't be found: "
                                               + baseUri);
        }

        // The dispatcher is assigned before publishing and the device name before creating alarms,
        // because both steps read these fields. A null dispatcher still builds all alarms but
        // sends nothing.
        this.dispatcher = dispatcher;
        createAllAlarms();
        publishAllAlarms();
    }

    /**
     * Creates all the one time only alarms.
     */
    private void createAllAlarms()
    {
        // All three groups take the device name from the field set earlier in the constructor.
        createDiagnosticAlarms();
        createGpiInAlarms();
        createGpiIoAlarms();
    }

    /**
     * Creates all the diagnostic alarms.
     */
    private void createDiagnosticAlarms()
    {
        String friendlyName;
        URI deviceURI;
        String[] path;
        AlarmDescriptor alarmDescriptor;
        AlarmImpl alarm;

        Gpi1501UriHelper uriGenerator = Gpi1501UriHelper.getInstance();
        path = new String[]{deviceName, DIAGNOSTICS_FOLDER};
        // One timestamp is shared by all five diagnostic alarms created in this call.
        long time = System.currentTimeMillis();

        // Create all alarms and insert each alarm into the map.

        // Card presence.
        friendlyName = CARD_PRESENCE_NAME;
        // The same fragment string is used again by setCardAbsentAlarms and setCardPresent to
        // rebuild this key.
        deviceURI = uriGenerator.getUri(baseUri.toString(), "cardPresence");
        alarmDescriptor = new AlarmDescriptorImpl(deviceURI,
                                                  friendlyName,
                                                  path,
                                                  DEVICE_CLASS,
                                                  deviceURI,
                                                  17);
        // Card presence starts with a second state argument of 30. The other three presence and
        // validity alarms start with -1.
        alarm = new AlarmImpl(alarmDescriptor,
                              (byte) -3,
                              (byte) 30,
                              time);
        uriToAlarmMap.put(deviceURI, alarm);

        // LTC presence.
        friendlyName = LTC_PRESENCE_NAME;
        deviceURI = uriGenerator.getUri(baseUri.toString(), "ltcPresence");
        alarmDescriptor = new AlarmDescriptorImpl(deviceURI,
                                                  friendlyName,
                                                  path,
                                                  DEVICE_CLASS,
                                                  deviceURI,
                                                  17);
        alarm = new AlarmImpl(alarmDescriptor,
                              (byte) -3,
                              (byte) -1,
                              time);
        uriToAlarmMap.put(deviceURI, alarm);

        // URS presence.
        friendlyName = URS_PRESENCE_NAME;
        deviceURI = uriGenerator.getUri(baseUri.toString(), "ursPresence");
        alarmDescriptor = new AlarmDescriptorImpl(deviceURI,
                                                  friendlyName,
                                                  path,
                                                  DEVICE_CLASS,
                                                  deviceURI,
                                                  17);
        alarm = new AlarmImpl(alarmDescriptor,
                              (byte) -3,
                              (byte) -1,
                              time);
        uriToAlarmMap.put(deviceURI, alarm);

        // URS validity.
        friendlyName = URS_VALIDITY_NAME;
        deviceURI = uriGenerator.getUri(baseUri.toString(), "ursValidity");
        alarmDescriptor = new AlarmDescriptorImpl(deviceURI,
                                                  friendlyName,
                                                  path,
                                                  DEVICE_CLASS,
                                                  deviceURI,
                                                  17);
        alarm = new AlarmImpl(alarmDescriptor,
                              (byte) -3,
                              (byte) -1,
                              time);
        uriToAlarmMap.put(deviceURI, alarm);

        // Health status.
        friendlyName = HEALTH_STATUS_NAME;
        deviceURI = uriGenerator.getUri(baseUri.toString(), "healthStatus");
        alarmDescriptor = new AlarmDescriptorImpl(deviceURI,
                                                  friendlyName,
                                                  path,
                                                  DEVICE_CLASS,
                                                  deviceURI,
                                                  20);
        // Health status is the only alarm built with type 20 and with the text constructor.
        // handle(HealthStatusData) later replaces its empty text.
        alarm = new AlarmImpl(alarmDescriptor, "", time);
        uriToAlarmMap.put(deviceURI, alarm);
    }

    /**
     * Creates all the GPI in alarms.
     */
    private void createGpiInAlarms()
    {
        String alarmName;
        URI deviceURI;
        String fragment;
        String [] path;
        AlarmDescriptor alarmDescriptor;
        AlarmImpl alarm;

        Gpi1501UriHelper uriGenerator = Gpi1501UriHelper.getInstance();
        path = new String[]{deviceName, GPI_IN_FOLDER};

        long time = System.currentTimeMillis();
        // Loop index i is zero-based in the URI fragment but one-based in the display name. For i
        // = 0 the fragment is "gpiIn0" and the name is "GPI in 1".
        for (int i=0;i<20;i++)
        {
            fragment = "gpiIn" + i;
            alarmName = GPI_IN_NAME + " " + (i+1);
            deviceURI = uriGenerator.getUri(baseUri.toString(), fragment);
            alarmDescriptor = new AlarmDescriptorImpl(deviceURI,
                                                      alarmName,
                                                      path,
                                                      DEVICE_CLASS,
                                                      deviceURI,
                                                      17);
            alarm = new AlarmImpl(alarmDescriptor,
                                  (byte) -3,
                                  (byte) -1,
                                  time);
            uriToAlarmMap.put(deviceURI, alarm);
        }
    }

    /**
     * Creates all the GPI IO alarms.
     */
    private void createGpiIoAlarms()
    {
        String alarmName;
        URI deviceURI;
        String basePath;
        String fragment;
        String[] path;
        AlarmDescriptor alarmDescriptor;
        AlarmImpl alarm;

        Gpi1501UriHelper uriGenerator = Gpi1501UriHelper.getInstance();
        path = new String[]{deviceName, GPI_IO_FOLDER};

        long time = System.currentTimeMillis();
        for (int i=0;i<8;i++)
        {
            basePath = "gpiIo" + i;
            fragment = "gpiIoState" + i;
            alarmName = GPI_IO_NAME + " " + (i+1);
            // IO alarm URIs take two parts instead of one. For i = 3 they are "gpiIo3" and
            // "gpiIoState3", named "GPI IO 4". handle(GpiStatusData) must pass the same pair to
            // find the alarm.
            deviceURI = uriGenerator.getUri(baseUri.toString(), basePath, fragment);
            alarmDescriptor = new AlarmDescriptorImpl(deviceURI,
                                                      alarmName,
                                                      path,
                                                      DEVICE_CLASS,
                                                      deviceURI,
                                                      17);
            alarm = new AlarmImpl(alarmDescriptor,
                                  (byte) -3,
                                  (byte) -1,
                                  time);
            uriToAlarmMap.put(deviceURI, alarm);
        }
    }

    /**
     * Publishes all the known alarms for this device.
     */
    private void publishAllAlarms()
    {
        // Sends every alarm once, so the dispatcher learns the full set before any state change
        // arrives.
        if (dispatcher != null)
        {
            Alarm[] alarms = getAllAlarmsArray();
            dispatchAlarms(alarms);
        }
    }

    /**
     * Dispatch an array of alarms.
     *
     * @param alarms The list of alarms to dispatch.
     */
    private void dispatchAlarms(Alarm[] alarms)
    {
        // The guard avoids building the string form of the whole array when debug logging is off.
        if (log.isDebugEnabled())
        {
            log.debug("Dispatching GPI-1501 alarms: " + Arrays.toString(alarms));
        }
        // Each alarm is sent as separate fields read from its descriptor and current state. A null
        // dispatcher or a null array sends nothing, and an empty array is a no-op.
        if ((dispatcher != null) && (alarms != null))
        {
            for (Alarm alarm : alarms)
            {
                AlarmDescriptor desc = alarm.getDescriptor();
                dispatcher.dispatch(desc.getURI().toString(),
                                    desc.getFriendlyName(null),
                                    alarm.getCurrentStates(),
                                    alarm.getText(),
                                    desc.getPath(),
                                    desc.getDeviceClass(),
                                    desc.getDeviceURI().toString(),
                                    desc.getType());
            }
        }
    }

    /**
     * Sets the card presence alarm to bad and all other alarms to unknown.
     */
    public synchronized void setCardAbsentAlarms()
    {
        log.debug("Setting alarms for GPI-1501 card absence.");
        URI cardPresenceUri = Gpi1501UriHelper.getInstance().getUri(baseUri.toString(), "cardPresence");
        // Touches every alarm in the map. The cast to AlarmImpl below holds because all map values
        // are created as AlarmImpl. Iteration order follows HashMap, so dispatch order is not
        // fixed.
        Alarm[] alarmArray = getAllAlarmsArray();
        long timestamp = System.currentTimeMillis();
        for (Alarm alarm : alarmArray)
        {
            // The previous state must be copied before the current state is overwritten, or it
            // would be lost. The same pattern is used in every handler below.
            alarm.setPreviousStates(alarm.getCurrentStates());
            if (alarm.getDescriptor().getURI().equals(cardPresenceUri))
            {
                // Only the card presence alarm gets 30; every other alarm, including health
                // status, gets -1.
                alarm.setCurrentStates(30);
            }
            else
            {
                alarm.setCurrentStates(-1);
            }
            ((AlarmImpl)alarm).updateTimestamp();
            // All alarms in one call share one GSM timestamp taken before the loop.
            alarm.setGSMTimestamp(timestamp);
        }
        dispatchAlarms(alarmArray);
    }

    /**
     * Set the card presence alarm to ok.
     */
    public synchronized void setCardPresent()
    {
        URI cardPresenceUri = Gpi1501UriHelper.getInstance().getUri(baseUri.toString(), "cardPresence");
        // Only card presence changes here. The other alarms keep the values from
        // setCardAbsentAlarms until their own handler sees changed data.
        Alarm alarm = uriToAlarmMap.get(cardPresenceUri);
        alarm.setPreviousStates(alarm.getCurrentStates());
        alarm.setCurrentStates(10);
        dispatchAlarms(new Alarm[]{alarm});
    }

    /**
     * Handles the health status data.
     *
     * @param healthStatus The new health status data.
     */
    public synchronized void handle(HealthStatusData healthStatus)
    {
        // The changed flag gates all work. It is cleared only after dispatch returns, so if
        // dispatch throws, the flag stays set and the next call with the same object retries.
        if (healthStatus.isChanged())
        {
            URI uri = Gpi1501UriHelper.getInstance().getUri(baseUri.toString(), "healthStatus");
            Alarm alarm = uriToAlarmMap.get(uri);
            alarm.setText(healthStatus.toString());
            alarm.setPreviousStates(alarm.getCurrentStates());
            // The health text comes from the data object's toString. The state is set to 10
            // whatever that text holds.
            alarm.setCurrentStates(10);
            dispatchAlarms(new Alarm[] {alarm});
            healthStatus.setChanged(false);
        }
    }

    /**
     * Handles the GPI status data.
     *
     * @param status The new GPI status data.
     */
    public synchronized void handle(GpiStatusData status)
    {
        if (status.isChanged())
        {
            List<Alarm> changedAlarms = new ArrayList<Alarm>();
            URI uri;
            Alarm alarm;
            String uriFragment;
            String uriPartFragment;

            Gpi1501UriHelper uriGenerator = Gpi1501UriHelper.getInstance();
            // Each bit of the mask marks one changed input. Only bits 0 to 19 are checked, so
            // higher bits are ignored. Example: a mask of 0b101 updates inputs 0 and 2, which are
            // the alarms "GPI in 1" and "GPI in 3".
            int changedInputs = status.getGpiChangedStatuses();
            for (int i=0;i<20;i++)
            {
                int inputMask = 1 << i;
                if ((changedInputs & inputMask) == inputMask)
                {
                    uriFragment = "gpiIn" + i;
                    uri = uriGenerator.getUri(baseUri.toString(), uriFragment);
                    alarm = uriToAlarmMap.get(uri);
                    alarm.setPreviousStates(alarm.getCurrentStates());
                    // An input reported ON gets 30; any other GpiState gets 10.
                    alarm.setCurrentStates(status.getGpiState(i) == GpiState.ON
                                           ? 30
                                           : 10);
                    changedAlarms.add(alarm);
                }
            }

            // Works like the input loop but over bits 0 to 7 and with the two-part IO URI. A
            // status with no relevant bits set dispatches an empty array.
            int changedIos = status.getGpioChangedStatuses();
            for (int i=0;i<8;i++)
            {
                int ioMask = 1 << i;
                if ((changedIos & ioMask) == ioMask)
                {
                    uriPartFragment = "gpiIo" + i;
                    uriFragment = "gpiIoState" + i;
                    uri = uriGenerator.getUri(baseUri.toString(), uriPartFragment, uriFragment);
                    alarm = uriToAlarmMap.get(uri);
                    alarm.setPreviousStates(alarm.getCurrentStates());
                    alarm.setCurrentStates(status.getGpioState(i) == GpiState.ON
                                           ? 30
                                           : 10);
                    changedAlarms.add(alarm);
                }
            }

            dispatchAlarms(changedAlarms.toArray(new Alarm[changedAlarms.size()]));
            status.setChanged(false);
        }
    }

    /**
     * Handles the URS status data.
     *
     * @param ursStatus The new URS status data.
     */
    public synchronized void handle(UrsStatusData ursStatus)
    {
        if (ursStatus.isChanged())
        {
            URI uri;
            Alarm alarm;
            Gpi1501UriHelper uriGenerator = Gpi1501UriHelper.getInstance();
            // Presence and validity are both re-read and dispatched whenever the URS data is
            // flagged changed, even if only one of them moved.
            Alarm[] alarms = new Alarm[2];

            uri = uriGenerator.getUri(baseUri.toString(), "ursPresence");
            alarm = uriToAlarmMap.get(uri);
            alarm.setPreviousStates(alarm.getCurrentStates());
            // A present URS gets 10 and an absent one gets 30. Validity below maps true and false
            // the same way.
            alarm.setCurrentStates(ursStatus.isPresent()
                                   ? 10
                                   : 30);
            alarms[0] = alarm;

            uri = uriGenerator.getUri(baseUri.toString(), "ursValidity");
            alarm = uriToAlarmMap.get(uri);
            alarm.setPreviousStates(alarm.getCurrentStates());
            alarm.setCurrentStates(ursStatus.isValid()
                                   ? 10
                                   : 30);
            alarms[1] = alarm;

            dispatchAlarms(alarms);
            ursStatus.setChanged(false);
        }
    }

    /**
     * Handles the LTC status data.
     *
     * @param ltcStatus The new LTC status data.
     */
    public synchronized void handle(LtcStatusData ltcStatus)
    {
        if (ltcStatus.isChanged())
        {
            URI uri;
            Alarm alarm;
            Gpi1501UriHelper uriGenerator = Gpi1501UriHelper.getInstance();

            uri = uriGenerator.getUri(baseUri.toString(), "ltcPresence");
            alarm = uriToAlarmMap.get(uri);
            alarm.setPreviousStates(alarm.getCurrentStates());
            // An LTC that is present gets 10 and one that is absent gets 30, and only this one
            // alarm is dispatched.
            alarm.setCurrentStates(ltcStatus.isPresent()
                                   ? 10
                                   : 30);
            Alarm[] alarms = new Alarm[] {alarm};
            dispatchAlarms(alarms);
            ltcStatus.setChanged(false);
        }
    }

    /**
     * Unregisters all the alarms.
     */
    public synchronized void unregisterAllAlarms()
    {
        log.debug("Unregistering all alarms.");
        // Alarms are unregistered as a group under the resolved base URI rather than one by one.
        // Any exception from resolving or from the dispatcher is logged as a warning and not
        // rethrown. The map and its alarms are left unchanged.
        UriResolver resovler = new UriResolver();
        try
        {
            URI resolvedUri = resovler.getResolvedURI(baseUri).toURI();
            dispatcher.unregister(resolvedUri.toString());
        }
        catch (Exception e)
        {
            log.warn("Error resolving URI, unable to unregister alarms." , e);
        }
    }

    /**
     * Get all the alarm data in a array form suitable for publication.
     *
     * @return All the current data in an array form.
     */
    private Alarm[] getAllAlarmsArray()
    {
        final Collection<Alarm> alarms = uriToAlarmMap.values();
        // The array is sized to the collection, so toArray fills and returns this same array.
        Alarm[] alarmArray = new Alarm[alarms.size()];
        return alarms.toArray(alarmArray);
    }

}
