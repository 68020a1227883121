/*
 * Turns one status datum from the DAQ into a single alarm. The constructor resolves the status
 * URI. activateAlarms binds this object as a DataListener on that URI, reads the current value and
 * applies it. Each later handle callback applies new values through the same updateAlarm. The
 * descriptor and alarm are built on the first status and reused afterwards. The one
 * SubscriptionResult returned by activateAlarms refers to the array holding that alarm, and
 * deactivateAlarms unbinds the listener.
 */
package com.briberia.adapters.gsm.client.spi;

import com.briberia.adapters.generic.AlarmFactory;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.adapters.gsm.client.ServiceException;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.descriptor.DataDescriptor;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;

final class StatusConsumerListener implements AlarmProducer, DataListener {

    private final URINode uri;
    private final AlarmFactory factory;
    private UriResolver uriResolver = new UriResolver();
    private final DAQBridge daq;
    private AlarmDescriptor descriptor;
    private AlarmImpl alarm;
    private Alarm[] alarms = null;
    /**
     * Shared by every activateAlarms call. This class only sets its currentStatus once a first
     * status has been applied.
     */
    private AlarmProducer.SubscriptionResult subscriptionResult = new AlarmProducer.SubscriptionResult();

    public StatusConsumerListener(URI theStatusURI, AlarmConsumer aConsumer, AlarmFactory aFactory, DAQBridge aDAQ)
            throws ServiceException {
        super();
        try {
            // Both resolution failures become a ServiceException, so no listener exists without a
            // resolved URI.
            uri = uriResolver.getResolvedURI(theStatusURI);
        } catch (IllegalArgumentException e1) {
            throw new ServiceException(e1);
        } catch (URISyntaxException e1) {
            throw new ServiceException(e1);
        }
        factory = aFactory;
        daq = aDAQ;
    }

    public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer theConsumer, AlarmDescriptor[] theDescriptors,
            final Schedule theSchedule) throws RemoteException {
        try {
            // Binding before reading means a change arriving after the read still reaches handle.
            daq.bindListener(this, uri);
            Status status = (Status) daq.getData(uri);
            // The DAQ may have no current value yet. In that case no alarm is built, and the
            // result is returned without currentStatus set here.
            if(status != null)
            {
                updateAlarm(status);
            }
        } catch (DAQException e) {
            // Becomes a RemoteException carrying only the DAQ message.
            throw new RemoteException("Unable to bind listener to DAQ: " + e.getMessage());
        }
        return subscriptionResult;
    }

    public void deactivateAlarms(AlarmConsumer theConsumer, AlarmDescriptor[] theDescriptors) throws RemoteException {
        try {
            daq.unbindListener(this, uri);
        } catch (DAQException e) {
            throw new RemoteException("Unable to bind listener to DAQ: " + e.getMessage());
        }
    }

    /**
     * Updates the alarm from the given status, creating the alarm on first use.
     * @param theStatus the status to apply
     */
    private synchronized void updateAlarm(Status theStatus) {
        // Synchronized because both activateAlarms and the DAQ callback call this method. The
        // descriptor is looked up from the status's own URI, not the resolved field.
        if (descriptor == null) {
            try {
                DataDescriptor desc = daq.getDataDescriptor(theStatus.getURI());
                descriptor = factory.newAlarmDescriptor(desc);
                alarm = (AlarmImpl) factory.newAlarm(descriptor);
                alarms = new AlarmImpl[] {alarm};
            } catch (DAQException e) {
                // Surfaces as an unchecked exception from activateAlarms or handle. The descriptor
                // stays null, so the next status tries the creation again.
                throw new IllegalStateException(e.getMessage());
            }
        }
        // The alarm is changed in place, so the array already held by subscriptionResult shows the
        // new state.
        alarm.updateState(theStatus.getStateValue());
        alarm.setTimestamp(theStatus.getTimestamp());
        // This reassigns the same one-element array each time.
        subscriptionResult.currentStatus = alarms;
    }

    /**
     * 
     * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data, java.lang.Object)
     */
    public void handle(Data data, Object context) {
        // Assumes the DAQ delivers a Status for this URI, since any other type fails the cast. The
        // context argument is not used.
        Status status = (Status) data;
        updateAlarm(status);
    }

    /**
     * 
     * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
     */
    public void handleDataLoss(URINode uri) {
    }

}
