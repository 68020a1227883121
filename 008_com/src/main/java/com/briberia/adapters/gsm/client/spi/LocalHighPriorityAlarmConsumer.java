package com.briberia.adapters.gsm.client.spi;

import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

/**
 * Behaves exactly like LocalAlarmConsumer. The type alone marks a high-priority subscription.
 */
public class LocalHighPriorityAlarmConsumer extends LocalAlarmConsumer{

    public LocalHighPriorityAlarmConsumer(AlarmConsumer consumer, AlarmDescriptor[] sd) {
        super(consumer, sd);
    }

    // Nothing in here. It's just to differentiate the subscription to high 
    // priority alarms.
}
