/*
 * Implements the alarm service by wrapping each client consumer in a per-URI local consumer. That
 * wrapper is subscribed to the GSM alarm producer and, for URIs with the DAQ scheme, to the DAQ as
 * well. Three lookups hold the shared state: client consumer to URI to wrapper, latch listener to
 * URI to latch consumer, and URI to the subscription parameters (consumer, URI, schedule) that are
 * active. When the alarm factory reports changed URIs, alarmUrisChanged uses those parameters to
 * rebuild and resubscribe wrappers whose descriptor changed. Current-state queries and the MBean
 * force operations reuse the activate and deactivate paths, while system alarms bind a diagnostics
 * listener to the DAQ directly.
 */
package com.briberia.adapters.gsm.client.spi;

import com.briberia.adapter.gsmservice.GSMServerFactory;
import com.briberia.adapters.generic.AlarmFactory;
import com.briberia.adapters.generic.AlarmFactoryUriChangeListener;
import com.briberia.adapters.gsm.client.AlarmServiceInterface;
import com.briberia.adapters.gsm.client.ServiceException;
import com.briberia.adapters.gsm.client.consumers.DummyAlarmConsumer;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javolution.util.FastMap;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Internal implementation of the AlarmServiceInterface, backed by the GSM server and the DAQ.
 */
public final class AlarmServiceInterfaceImpl implements
        AlarmServiceInterface, AlarmServiceInterfaceMBean, AlarmFactoryUriChangeListener {

    private static Log log = LogFactory.getLog(AlarmServiceInterfaceImpl.class);

    /**
     * Multi-server wrapper taken from the GSM server factory; this class subscribes and
     * unsubscribes only wrappers here, never the client consumer itself.
     */
    private final AlarmProducer gsmServer;

    /**
     * Per client consumer, maps each alarm URI to the wrapper subscribed for it, with at most one
     * wrapper per consumer and URI; the inner map is removed when its last URI is deactivated.
     */
    private final Map<AlarmConsumer, Map<String, LocalAlarmConsumer>> consumerToAlarmURILookup = new Hashtable<AlarmConsumer, Map<String, LocalAlarmConsumer>>();
    /**
     * Per latch listener, maps each alarm URI to the latch consumer created for it. The inner map
     * is dropped once its last URI is removed.
     */
    private final Map<LatchListener, Map<String, LatchConsumer>> consumerToLatchedAlarmURILookup = new Hashtable<LatchListener, Map<String, LatchConsumer>>();
    /**
     * Single shared consumer for forceAlarmDataActivation; forcing the same URI twice replaces its
     * subscription rather than adding a second, because activateAlarm deactivates an existing
     * entry first.
     */
    private final DummyAlarmConsumer dummyConsumer = new DummyAlarmConsumer();

    /** Maps the system alarm consumers to the diagnostics listeners bound with the DAQ. */
    private final FastMap<AlarmConsumer, DiagnosticsListener> systemAlarmConsumersLookup = new FastMap<AlarmConsumer, DiagnosticsListener>(2);

    /**
     * Builds alarm descriptors from URIs and calls alarmUrisChanged on this object when URIs
     * change.
     */
    private final AlarmFactory alarmFactory;

    private final DAQBridge daq;
    
    /** Keeps a mapping between an alarm URI and the alarm consumers that are active. */
    private final Map<String, Set<AlarmParameters>> uriToAlarmParameters = Collections.synchronizedMap(new HashMap<String, Set<AlarmParameters>>());

    /**
     * Steps run in order: GSM server, then the alarm factory with this registered as URI change
     * listener, then the DAQ. A DAQ factory failure becomes a ServiceException and aborts
     * construction, while an MBean registration failure is only logged so the service still
     * starts.
     */
    AlarmServiceInterfaceImpl() throws ServiceException {

        gsmServer = GSMServerFactory.getInstance().getGSMServer().getMultiGSMWrapper();

        // Get notified when alarm URIs change so active alarms can be reactivated.
        alarmFactory = new AlarmFactory();
        alarmFactory.init();
        alarmFactory.addListener(this);

        try {
            daq = DAQManager.getDAQFactory().getDAQBridge();
        } catch (DAQFactoryException e) {
            throw new ServiceException("Unable to get a DAQ", e);
        }

        try {
            MBeanUtils.registerMBean(this, AlarmServiceInterfaceMBean.MBEAN_NAME,
                    AlarmServiceInterfaceMBean.class);
        } catch (Exception e) {
            log.error("Cannot register AlarmServiceInterfaceMBean", e);
        }
    }

    /**
     * Activates each URI in array order with the same schedule; the first failure propagates and
     * leaves the URIs before it active.
     */
    public void activateAlarms(final AlarmConsumer theConsumer, final String[] theAlarmURIs, final Schedule schedule)
            throws ServiceException {
        for (final String element : theAlarmURIs) {
            activateAlarm(theConsumer, element, schedule);
        }
    }

    public void activateAlarms(final AlarmConsumer theConsumer, final String[] theAlarmURIs)
            throws ServiceException {
        activateAlarms(theConsumer, theAlarmURIs, null);
    }

    public void activateAlarm(final AlarmConsumer theConsumer, final String theAlarmURI) throws ServiceException {
        activateAlarm(theConsumer, theAlarmURI, null);
    }

    /**
     * Subscribes the consumer to one URI. Any existing subscription of this consumer to the same
     * URI is removed first, then a new wrapper is created and stored. For DAQ-scheme URIs the DAQ
     * is activated, and then the GSM server subscription is made and its current status handed to
     * the wrapper. A null consumer does nothing beyond building the descriptor. DAQ and remote
     * failures become a ServiceException after the wrapper has already been stored in the lookup.
     */
    public void activateAlarm(final AlarmConsumer consumer, final String theAlarmURI, final Schedule schedule) throws ServiceException {
        AlarmDescriptor descriptor = alarmFactory.newAlarmDescriptor(theAlarmURI);
        if (log.isDebugEnabled()) {
            log.debug("activateAlarm - Activate consumer ["
                + consumer + "] on alarm [" + theAlarmURI + "] with descriptor=[" + descriptor + "]");
        }

        try {
            final AlarmDescriptor[] descriptors = new AlarmDescriptor[] { descriptor };
            if (consumer != null) {
                Map<String, LocalAlarmConsumer> alarmURIToLocalConsumerLookup = consumerToAlarmURILookup.get(consumer);
                // Re-activating a URI this consumer already holds tears down the old wrapper, so
                // only one subscription exists per consumer and URI.
                if ((alarmURIToLocalConsumerLookup != null) && alarmURIToLocalConsumerLookup.containsKey(theAlarmURI)) {
                    deactivateAlarm(consumer, theAlarmURI);
                    // deactivateAlarm removes the inner map when this was its last URI, so the
                    // lookup is fetched again and recreated below if needed.
                    alarmURIToLocalConsumerLookup = consumerToAlarmURILookup.get(consumer);
                }
                if (alarmURIToLocalConsumerLookup == null) {
                    alarmURIToLocalConsumerLookup = new HashMap<String, LocalAlarmConsumer>(1);
                    consumerToAlarmURILookup.put(consumer, alarmURIToLocalConsumerLookup);
                }

                LocalAlarmConsumer localConsumer = null;
                // High priority consumers get a wrapper of the matching high priority type;
                // reactivateAlarm keeps the same type when it rebuilds the wrapper.
                if (consumer instanceof HighPriorityAlarmConsumer) {
                    localConsumer = new LocalHighPriorityAlarmConsumer(consumer, descriptors);
                } else {
                    localConsumer = new LocalAlarmConsumer(consumer, descriptors);
                }

                // Any earlier wrapper of this consumer for the URI was deactivated above, so the
                // stored wrapper is the only one subscribed.
                alarmURIToLocalConsumerLookup.put(theAlarmURI, localConsumer);

                final URI uri = descriptor.getURI();
                final URINode uriNode = URITreeNode.create(uri);

                assert (uri != null) : "Descriptor URI is null";
                // Only URIs with this scheme are activated on the DAQ; others go to the GSM server
                // alone. The DAQ is activated before the GSM subscription, the reverse of the
                // order in deactivateAlarm.
                if ("miranda.monako.daq".equals(uri.getScheme())) {
                    assert (daq != null) : "Programming error - Missing DAQ instance";

                    // The DAQ returns the node it actually activated, which differs from the
                    // requested one when the URI is an alias.
                    final URINode daqURI = daq.activate(uriNode, localConsumer);
                    if (!daqURI.equals(uriNode)) {
                        // Alarm may be aliased -> create another descriptor
                        descriptor = alarmFactory.newAlarmDescriptor(daqURI.toString());
                    }
                }

//              each specific consumer-alarmDescriptor activation is done via the local consumer
                AlarmProducer.SubscriptionResult result = gsmServer.activateAlarms(localConsumer, descriptors, schedule);
                // A null result or a null status leaves the wrapper without an initial state.
                if ((result != null) && (result.currentStatus != null)) {
                    localConsumer.setInitialState(result.currentStatus);
                }
                Set<AlarmParameters> alarmParameters;
                // The synchronized map guards single calls only, but this get-or-create and add
                // must run as one step against concurrent deactivation and the iteration in
                // alarmUrisChanged.
                synchronized (uriToAlarmParameters) {
                    alarmParameters = uriToAlarmParameters.get(theAlarmURI);
                    if (alarmParameters == null) {
                        alarmParameters = new HashSet<AlarmParameters>();
                        uriToAlarmParameters.put(theAlarmURI,alarmParameters);
                    }
                    // The consumer's earlier entry for this URI was removed with its wrapper above.
                    alarmParameters.add(new AlarmParameters(consumer,theAlarmURI,schedule));
                }
                if(log.isDebugEnabled())
                    log.debug("activateAlarm-activating alarm: " + theAlarmURI);
            }
        } catch (final DAQException e) {
            throw new ServiceException("DAQ - Unable to activate alarm with URI '" + theAlarmURI + "'", e);
        } catch (final RemoteException e) {
            throw new ServiceException("DAQ - Unable to activate alarm '" + theAlarmURI + "'", e);
        }
    }

    /**
     * The first failure stops the loop; latches activated before it stay active.
     */
    public void activateLatches(final LatchListener theListener, final String[] theAlarmURIs, final Schedule schedule)
            throws ServiceException {
        for (final String element : theAlarmURIs) {
            activateLatch(theListener, element, schedule);
        }
    }

    public void activateLatches(final LatchListener theListener, final String[] theAlarmURIs)
            throws ServiceException {
        activateLatches(theListener, theAlarmURIs, null);
    }

    /**
     * The latch consumer wraps the listener and is itself the AlarmConsumer handed to
     * activateAlarm, so it is what appears in consumerToAlarmURILookup and in the alarm
     * parameters.
     */
    public void activateLatch(final LatchListener theListener, final String theAlarmURI, final Schedule schedule)
            throws ServiceException {

        // The LatchConsumer activated for this URI is kept under the listener, so that deactivateLatch
        // finds it, and is reused when the URI is activated again, so that activateAlarm replaces its
        // subscription.
        Map<String, LatchConsumer> alarmURIToLatchedConsumerLookup = consumerToLatchedAlarmURILookup.get(theListener);
        if (alarmURIToLatchedConsumerLookup == null) {
            alarmURIToLatchedConsumerLookup = new HashMap<String, LatchConsumer>(1);
            consumerToLatchedAlarmURILookup.put(theListener, alarmURIToLatchedConsumerLookup);
        }
        LatchConsumer consumer = alarmURIToLatchedConsumerLookup.get(theAlarmURI);
        if (consumer == null) {
            consumer = new LatchConsumer(theListener);
        }
        alarmURIToLatchedConsumerLookup.put(theAlarmURI, consumer);

        activateAlarm(consumer, theAlarmURI, schedule);
    }

    public void activateLatch(final LatchListener theListener, final String theAlarmURI)
            throws ServiceException {
        activateLatch(theListener, theAlarmURI, null);
    }

    /**
     * Always throws; callers must deactivate URIs one at a time.
     */
    public void deactivateAlarms(final AlarmConsumer consumer, final String[] theAlarmURIs) {
        throw new UnsupportedOperationException(
                "Cannot unbind multiple alarms at once, use deactivateAlarm(AlarmConsumer, String)");
    }

    /**
     * Removes the wrapper for this consumer and URI and drops the consumer's matching alarm
     * parameters. It then unsubscribes the wrapper from the GSM server, and from the DAQ for
     * DAQ-scheme URIs. When the consumer holds no wrapper for the URI nothing happens beyond
     * building the descriptor, so deactivating twice does nothing the second time.
     */
    public void deactivateAlarm(final AlarmConsumer consumer, final String theAlarmURI) throws ServiceException {
        AlarmDescriptor descriptor = alarmFactory.newAlarmDescriptor(theAlarmURI);
        if (log.isDebugEnabled()) {
            log.debug("deactivateAlarm - Deactivate consumer ["
                + consumer + "] from alarm [" + theAlarmURI + "] with descriptor=[" + descriptor + "]");
        }
        try {

            final URI uri = descriptor.getURI();
            final URINode uriNode = URITreeNode.create(uri);

            final Map<String, LocalAlarmConsumer> alarmURIToLocalConsumerLookup = consumerToAlarmURILookup.get(consumer);
            if (alarmURIToLocalConsumerLookup != null) {
                final LocalAlarmConsumer localConsumer = alarmURIToLocalConsumerLookup.remove(theAlarmURI);
                if (localConsumer != null) {
                    // Empty inner maps are removed so getActiveConsumers lists only consumers with
                    // at least one URI.
                    if (alarmURIToLocalConsumerLookup.size() == 0) {
                        consumerToAlarmURILookup.remove(consumer);
                    }

                    synchronized (uriToAlarmParameters) {
                        final Set<AlarmParameters> alarmParameters = uriToAlarmParameters.get(theAlarmURI);
                        if (alarmParameters != null) {
                            final Iterator<AlarmParameters> itr = alarmParameters.iterator();
                            while (itr.hasNext()) {
                                final AlarmParameters params = itr.next();
                                // Matches by consumer identity and URI and ignores the schedule,
                                // so the entry is removed whatever schedule it was activated with.
                                if (params.getAlarmConsumer() == consumer && params.getUri().equals(theAlarmURI)) {
                                    log.debug("deactivateAlarm-deactivating alarm: " + theAlarmURI);
                                    itr.remove();
                                }
                            }
                            // An empty set is removed so alarmUrisChanged treats the URI as
                            // inactive.
                            if (alarmParameters.isEmpty()) {
                                uriToAlarmParameters.remove(theAlarmURI);
                            }
                        }
                    }

//                  each specific consumer-alarmDescriptor deactivation is done via the local consumer
                    gsmServer.deactivateAlarms(localConsumer, new AlarmDescriptor[] { descriptor });

                    if ("miranda.monako.daq".equals(uri.getScheme())) {
                        assert daq != null : "Programming error - Missing DAQ instance";

                        // As on activation, the DAQ reports the node it handled; a differing node
                        // means the URI is an alias of the one the DAQ holds.
                        final URINode daqURI = daq.deactivate(uriNode, localConsumer);
                        if (!daqURI.equals(uriNode)) {

                            // Alarm may be aliased -> create another descriptor
                            descriptor = alarmFactory.newAlarmDescriptor(daqURI.toString());

                            if (log.isWarnEnabled()) {
                                log
                                        .warn("Old URI scheme found: the alarm descriptor has URI '"
                                                + uri + "' while data from DAQ has '" + daqURI
                                                + "'; swapping alarm descriptors");
                            }
                        }
                    }
                }
            }
        } catch (final DAQException e) {
            throw new ServiceException("ASI - Unable to deactivate alarm '" + theAlarmURI + "'", e);
        } catch (final RemoteException e) {
            throw new ServiceException("ASI - Unable to deactivate alarm '" + theAlarmURI + "'", e);
        }
    }

    public void deactivateLatches(final LatchListener theListener, final String[] theAlarmURIs) {
        throw new UnsupportedOperationException(
                "Cannot unbind multiple alarms at once, use activateAlarm(AlarmConsumer, String)");
    }

    /**
     * Requires an earlier activateLatch for this listener and URI; the asserts check this only
     * when assertions are enabled. The latch mapping is dropped before the alarm subscription is
     * removed.
     */
    public void deactivateLatch(final LatchListener consumer, final String theAlarmURI)
            throws ServiceException {
        final Map<String, LatchConsumer> alarmURIToLatchedConsumerLookup = consumerToLatchedAlarmURILookup.get(consumer);
        assert alarmURIToLatchedConsumerLookup != null;

        final LatchConsumer latchConsumer = alarmURIToLatchedConsumerLookup.remove(theAlarmURI);
        assert latchConsumer != null;
        if (alarmURIToLatchedConsumerLookup.size() == 0) {
            consumerToLatchedAlarmURILookup.remove(consumer);
        }

        deactivateAlarm(latchConsumer, theAlarmURI);
    }

    /**
     * Binds at most one diagnostics listener per consumer; repeated calls for an already bound
     * consumer do nothing.
     */
    public void activateSystemAlarms(final AlarmConsumer theConsumer) throws ServiceException {
        assert (daq != null) : "No active DAQ";
        if (!systemAlarmConsumersLookup.containsKey(theConsumer)) {
            final DiagnosticsListener listener = new DiagnosticsListener(theConsumer, alarmFactory, daq);
            // The listener is stored only once binding succeeds, so a failed bind can be retried.
            try {
                daq.bindDiagnosticsListener(listener);
                systemAlarmConsumersLookup.put(theConsumer, listener);
            } catch (DAQException e) {
                throw new ServiceException("Unable to bind diagnostic listener with DAQ: "
                        + e.getMessage());
            }
        }
    }

    public void deactivateSystemAlarms(final AlarmConsumer theConsumer) throws ServiceException {
        assert (daq != null) : "No active DAQ";

        if (systemAlarmConsumersLookup.containsKey(theConsumer)) {
            // The lookup entry is removed before unbinding, so if unbinding throws, the consumer
            // is no longer tracked and a later call does nothing.
            final DiagnosticsListener listener = systemAlarmConsumersLookup.remove(theConsumer);
            try {
                daq.unbindDiagnosticsListener(listener);
            } catch (DAQException e) {
                throw new ServiceException("Unable to bind diagnostic listener with DAQ: "
                        + e.getMessage());
            }
        }
    }

    /**
     * Takes a one-off snapshot by subscribing a throwaway consumer and unsubscribing it at once.
     * The result is whatever that consumer received through dispatchAlarms by then, which is null
     * if nothing was dispatched. A ServiceException is logged and also gives null.
     */
    public Alarm[] getCurrentState(final String theAlarmUri) {
        final FakeAlarmConsumer consumer = new FakeAlarmConsumer();

        try {
            activateAlarm(consumer, theAlarmUri);
            deactivateAlarm(consumer, theAlarmUri);
            return consumer.getReceivedAlarm();
        } catch (ServiceException e) {
            log.error("Cannot get status of alarm '" + theAlarmUri + "'", e);
        }

        return null;
    }

    /**
     * Concatenates the snapshots in URI order, skipping URIs whose snapshot is null; an empty
     * input gives an empty array.
     */
    public Alarm[] getCurrentState(final String[] alarmUris) {
        final List<Alarm> alarms = new ArrayList<Alarm>();

        for (final String alarmUri : alarmUris) {
            final Alarm[] result = getCurrentState(alarmUri);
            if (result == null) {
                continue;
            }
            for (final Alarm alarm : result) {
                alarms.add(alarm);
            }
        }

        return alarms.toArray(new Alarm[alarms.size()]);
    }

    /**
     * Keeps only the most recent batch passed to dispatchAlarms, overwriting any earlier one.
     */
    private class FakeAlarmConsumer implements AlarmConsumer {

        public Alarm[] receivedAlarm;

        public Alarm[] getReceivedAlarm() {
            return receivedAlarm;
        }

        public void dispatchAlarms(final Alarm[] alarms) {
            receivedAlarm = alarms;
        }

    }

    /**
     * Returns the string form of the snapshot's first alarm, or an empty string when the snapshot
     * is null or empty.
     */
    public String getStatus(final String uri) {
        final Alarm[] currentstate = getCurrentState(uri);
        return "" + (((currentstate != null) && (currentstate.length > 0)) ? currentstate[0] : "");
    }

    /**
     * Replaces the wrapper for one consumer and URI. The old wrapper is taken out of the lookup
     * and unsubscribed from the old descriptors. A new wrapper of the same priority type is then
     * stored and subscribed to the new descriptors with the original schedule. The DAQ
     * subscription and the alarm parameters are left as they are. A failed unsubscription throws
     * after the old wrapper has left the lookup and before a new one is stored.
     */
    private void reactivateAlarm(final AlarmConsumer consumer, final String theAlarmURI, final AlarmDescriptor[] oldDescriptors,
            final AlarmDescriptor[] newDescriptors, final Schedule schedule) throws ServiceException {
        if ((consumer != null) && (theAlarmURI != null)) {
            final Map<String, LocalAlarmConsumer> alarmURIToLocalConsumerLookup = consumerToAlarmURILookup.get(consumer);
            if (alarmURIToLocalConsumerLookup != null) {
                final LocalAlarmConsumer localConsumer = alarmURIToLocalConsumerLookup.remove(theAlarmURI);
                if (localConsumer != null) {
                    try {
//                      each specific consumer-alarmDescriptor deactivation is done via the local consumer
                        if(log.isDebugEnabled())
                            log.debug("reactivateAlarm - deactivating: " + consumer + " from descriptors: " + Arrays.toString(oldDescriptors));
                        gsmServer.deactivateAlarms(localConsumer, oldDescriptors);
                    } catch (RemoteException e) {
                        throw new ServiceException("GSMServer - Unable to deactivate consumer '" + consumer + "' from descriptors " + Arrays.toString(oldDescriptors), e);
                    }

                    final LocalAlarmConsumer newLocalConsumer;
                    if (localConsumer instanceof LocalHighPriorityAlarmConsumer) {
                        newLocalConsumer = new LocalHighPriorityAlarmConsumer(consumer, newDescriptors);
                    } else {
                        newLocalConsumer = new LocalAlarmConsumer(consumer, newDescriptors);
                    }

                    alarmURIToLocalConsumerLookup.put(theAlarmURI, newLocalConsumer);

                    try {
                        if(log.isDebugEnabled())
                            log.debug("reactivateAlarm - activating: " + consumer + " to descriptors: " + Arrays.toString(newDescriptors));
                        //                        each specific consumer-alarmDescriptor activation is done via the local consumer
                        final AlarmProducer.SubscriptionResult result = gsmServer.activateAlarms(newLocalConsumer, newDescriptors, schedule);
                        // As in activateAlarm, the new wrapper gets the producer's current status
                        // only when one is returned.
                        if ((result != null) && (result.currentStatus != null)) {
                            newLocalConsumer.setInitialState(result.currentStatus);
                        }
                    } catch (RemoteException e) {
                        throw new ServiceException("GSMServer - Unable to activate consumer '" + consumer + "' to descriptors " + Arrays.toString(newDescriptors), e);
                    }
                } else {
                    log.debug("reactivateAlarm-No local Consumer.");
                }
            }
        }    
    }

    /**
     * This receives a List of changed alarmdescriptor uris and checks if has already been activated. If it has been, it 
     * recreates and reactivates it for each of the AlarmConsumers that were active.
     * 
     * @param uris java.util.List containing changed uris.
     */
    public void alarmUrisChanged(List<URI> uris) {
        // Null or empty input does nothing.
        if(uris == null || uris.size() == 0)
            return;

        for (final URI uri : uris) {
            final String alarmURI = uri.toString();
            final AlarmDescriptor oldDescriptor = alarmFactory.removeAlarmDescriptor(alarmURI);
            
            // only URIs that had a cached descriptor are handled
            if (oldDescriptor != null) {
                // the descriptor will be removed from the cache but added again.
                final AlarmDescriptor[] oldDescriptors = new AlarmDescriptor[] {oldDescriptor};
                final AlarmDescriptor newDescriptor = alarmFactory.newAlarmDescriptor(alarmURI);
                final AlarmDescriptor[] newDescriptors = new AlarmDescriptor[] {newDescriptor};

                // recreate & reactivate only if AlarmDescriptor has changed.
                if (!(oldDescriptor.equals(newDescriptor))) {
                    if(log.isDebugEnabled())
                        log.debug("alarmUrisChanged-reactivating alarm: " + alarmURI + ", oldDescriptor=" + oldDescriptor + ", newDescriptor=" + newDescriptor);
                    final Set<AlarmParameters> alarmParameters;
                    // The whole loop runs under the map lock, so activateAlarm and deactivateAlarm
                    // cannot change the set while it is iterated; reactivateAlarm itself touches
                    // only consumerToAlarmURILookup.
                    synchronized (uriToAlarmParameters) {
                        alarmParameters = uriToAlarmParameters.get(alarmURI);
                        // check that alarmURI is active
                        if(alarmParameters != null)
                            for (final AlarmParameters params : alarmParameters) {
                                try {
                                    if (log.isDebugEnabled())
                                        log.debug("alarmUrisChanged-reactivating consumer: " + params.getAlarmConsumer());
                                    // Each active subscription is rebuilt with its own consumer
                                    // and schedule; a failure is logged and the loop moves on to
                                    // the next one.
                                    reactivateAlarm(params.getAlarmConsumer(), params.getUri(),oldDescriptors,newDescriptors, params.getSchedule());
                                } catch (ServiceException e) {
                                    log.error("Problem while re-activating alarm: " + params.toString(), e);
                                }
                            }
                        else if (log.isDebugEnabled())
                            log.debug("alarmUrisChanged-not reactivating alarm: " + alarmURI + " since it wasn't active.");
                    }
                } else if(log.isDebugEnabled())
                    log.debug("alarmUrisChanged-ignoring alarm: " + alarmURI + "since oldDescriptor=" + oldDescriptor + " and newDescriptor=" + newDescriptor + " are the same");
            }
        }
    }

    /**
     * Each entry reads like "Consumer [c] -> [uri1, uri2]", listing the URIs from that consumer's
     * inner map; the array is sized from the lookup before iterating.
     */
    public String[] getActiveConsumers() {
        final String[] consumerList = new String[consumerToAlarmURILookup.size()];

        int i = 0;
        for (final AlarmConsumer consumer : consumerToAlarmURILookup.keySet()) {
            consumerList[i++] = "Consumer [" + consumer + "] -> "
                    + consumerToAlarmURILookup.get(consumer).keySet();
        }

        return consumerList;
    }

    /**
     * Representation of the alarm parameters for a client subscription. This includes
     * the AlarmConsumer, the URI for which the consumer is subscribed and the 
     * schedule for the subscription.
     */
    private class AlarmParameters {

        /**
         * Compared by identity in equals and matched by identity in deactivateAlarm.
         */
        private final AlarmConsumer consumer;
        private final String uri;
        private final Schedule schedule;

        AlarmParameters(final AlarmConsumer consumer, final String uri, final Schedule schedule) {
            this.consumer = consumer;
            this.uri = uri;
            this.schedule = schedule;
        }

        AlarmConsumer getAlarmConsumer() {
            return consumer;
        }

        String getUri() {
            return uri;
        }

        Schedule getSchedule() {
            return schedule;
        }

        @Override
        public String toString() {
            return "URI: " + uri + " AlarmConsumer: " + consumer;
        }

        /**
         * Consumer and schedule compare by identity and the URI by value, so two activations of
         * one consumer on one URI with different schedule objects give two set entries.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof AlarmParameters) {
                final AlarmParameters params = (AlarmParameters) o;
                if (consumer == params.getAlarmConsumer() && uri.equals(params.getUri()) && schedule == params.getSchedule()) {
                    return true;
                }
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            return new HashCodeBuilder().append(consumer).append(uri).append(schedule).toHashCode();
        }
    }

    /**
     * Undoes forceAlarmDataActivation through the shared dummy consumer; failures are logged, not
     * thrown.
     */
    public void unForceAlarmDataActivation(String uriDataProperty) {
        try {
            deactivateAlarm(dummyConsumer, uriDataProperty);
        } catch (final ServiceException e) {
            log.error("Unable to deactivate Dummy Alarm", e);
        }
    }

    /**
     * Subscribes the dummy consumer so the URI's data is active without any client subscription;
     * failures are logged, not thrown.
     */
    public void forceAlarmDataActivation(String uriDataProperty) {
        try {
            activateAlarm(dummyConsumer, uriDataProperty);
        } catch (final ServiceException e) {
            log.error("Unable to activate Dummy Alarm", e);
        }
    }
    
}
