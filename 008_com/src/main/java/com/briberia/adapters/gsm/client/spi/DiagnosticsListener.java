/*
 * Turns a batch of diagnostic statuses from the DAQ into alarms and sends them to one consumer.
 * The constructor fetches every current diagnostic and feeds it through handle, which is also the
 * bulk-data callback. For each datum, handle looks up its data descriptor and indexes the datum by
 * its resolved URI string. It then has the factory build descriptors and alarms, gives each alarm
 * the state and timestamp of the status with the same URI, and dispatches the whole batch at once.
 * The AlarmProducer methods do nothing, and activateAlarms returns null.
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
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.descriptor.DataDescriptor;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

final class DiagnosticsListener implements  BulkDataListener, AlarmProducer {
    
    private static Log log = LogFactory.getLog(DiagnosticsListener.class);
    
    private final AlarmFactory factory;
    /**
     * Gives the resolved URI form used as the key when matching statuses to alarms.
     */
    private UriResolver uriResolver = new UriResolver();
    private final AlarmConsumer consumer;
    private final DAQBridge daq;

    
    
    /**
     * All three fields are set before handle runs, because handle uses daq, factory and consumer.
     * The initial statuses therefore reach the consumer before the constructor returns. A
     * DAQException becomes a ServiceException carrying only its message.
     */
    public DiagnosticsListener(AlarmConsumer aConsumer, AlarmFactory aFactory, DAQBridge aDAQ) throws ServiceException {
        super();
        consumer = aConsumer;
        factory = aFactory;
        daq=aDAQ;
        try {
            Status[] statuses = aDAQ.getAllDiagnostics();
            handle(statuses);
        } catch (DAQException e) {
            throw new ServiceException("Unable to get current diagnostics from DAQ: " + e.getMessage());
        }
    }
    
    
    /***
     * 
     * @see com.briberia.monako.data.BulkDataListener#handle(com.briberia.monako.data.Data[])
     */
    public void handle(Data[] data) {
        
        // Indexed like data, so descriptor i, and the alarm built from it, belong to data[i].
        // Slots whose lookup fails stay null.
        DataDescriptor[] dataDescriptors = new DataDescriptor[data.length];
        Map<String, Data> lookup = new HashMap<String, Data>();
        for(int i=0; i<data.length; i++)
        {
            try
            {
                URINode uri = data[i].getURI();
                 dataDescriptors[i]= daq.getDataDescriptor(uri);
                 //Allow later lookup
                 URINode resolvedUri = uriResolver.getResolvedURI(uri.toURI());
                 // Keyed by the resolved URI's string. An alarm later finds its status only if its
                 // descriptor URI prints exactly this same string.
                 lookup.put(resolvedUri.toString(), data[i]);
            }
            catch(URISyntaxException e)
            {
                // The descriptor was already fetched by this point, so the slot is cleared to
                // match the missing lookup entry.
                dataDescriptors[i] = null;
                log.error("Unable to URI with value " + data[i].getURI()); 
            }
            catch(DAQException e)
            {
                // The slot keeps the null it was created with, and no lookup entry is made.
                log.error("Unable to get data descriptor with URI " + data[i].getURI());
            }
        }
        
        
        AlarmDescriptor[] descriptors = factory.newAlarmDescriptors(dataDescriptors);
        Alarm[] alarms = factory.newAlarms(descriptors);
        Status status;
        for(int i=0; i<alarms.length; i++)
        {
            URI uri = alarms[i].getDescriptor().getURI();
            // The cast means every incoming Data must be a Status. A URI with no entry in the
            // lookup yields null here.
            status = (Status) lookup.get(uri.toString());
            // The state and timestamp setters are only on AlarmImpl, so the factory's alarms must
            // be of that type.
            AlarmImpl alarm = (AlarmImpl) alarms[i];
            alarm.updateState(status.getStateValue());
            alarm.setTimestamp(status.getTimestamp());
        }
        try {
            // Every alarm of the batch goes out in this single call.
            consumer.dispatchAlarms(alarms);
        }catch(RemoteException e)
        {
            log.error("Got a remote exception on a non-remote method - this is an almost impossible situation");
        }
    }

    public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer theConsumer, AlarmDescriptor[] theDescriptors, Schedule theSchedule) {
        return null;
    }

    
    public void deactivateAlarms(AlarmConsumer theConsumer, AlarmDescriptor[] theDescriptors) {
        
    }

}
