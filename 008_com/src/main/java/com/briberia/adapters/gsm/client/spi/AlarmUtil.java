/*
 * Converts DAQ data samples into alarms. Each sample's URI is used to fetch its data descriptor
 * from the DAQ, and is also resolved to index the sample. The alarm factory turns the descriptors
 * into alarm descriptors and alarms. Each alarm then takes its state and timestamp from the sample
 * found under its descriptor URI.
 */
package com.briberia.adapters.gsm.client.spi;

import com.briberia.adapters.generic.AlarmFactory;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.descriptor.DataDescriptor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AlarmUtil {

    private static Log log = LogFactory.getLog(AlarmUtil.class);

    private final AlarmFactory factory;
    private UriResolver uriResolver = new UriResolver();
    private final DAQBridge daq;

    public AlarmUtil(final AlarmFactory aFactory, final DAQBridge aDAQ) {
        factory = aFactory;
        daq = aDAQ;
    }

    /**
     * Samples are read back as Status, whose state value and timestamp are copied onto the
     * matching alarm.
     */
    public Alarm[] toAlarms(final Data[] data) {
        final DataDescriptor[] dataDescriptors = new DataDescriptor[data.length];
        final Map<String, Data> lookup = new HashMap<String, Data>();
        for (int i = 0; i < data.length; i++) {
            try {
                final URINode uri = data[i].getURI();
                dataDescriptors[i] = daq.getDataDescriptor(uri);
                // Key by the resolved URI so aliases match the alarm descriptor URIs
                final URINode resolvedUri = uriResolver.getResolvedURI(uri.toURI()); 
                lookup.put(resolvedUri.toString(), data[i]);
            } catch (URISyntaxException e) {
                // A URI that cannot be resolved leaves a null descriptor at its index even when
                // the DAQ lookup succeeded; a DAQ failure leaves the array's default null.
                dataDescriptors[i] = null;
                log.error("Unable to URI with value " + data[i].getURI());
            } catch (DAQException e) {
                log.error("Unable to get data descriptor with URI " + data[i].getURI());
            }
        }

        // Null entries in the descriptor array are passed to the factory as they are.
        final AlarmDescriptor[] descriptors = factory.newAlarmDescriptors(dataDescriptors);
        final Alarm[] alarms = factory.newAlarms(descriptors);
        for (int i = 0; i < alarms.length; i++) {
            final URI uri = alarms[i].getDescriptor().getURI();
            // Looks up by the descriptor URI string, which is meant to match the resolved-URI keys
            // built above.
            final Status status = (Status) lookup.get(uri.toString());
            final AlarmImpl alarm = (AlarmImpl) alarms[i];
            alarm.updateState(status.getStateValue());
            alarm.setTimestamp(status.getTimestamp());
        }
        return alarms;
    }

}
