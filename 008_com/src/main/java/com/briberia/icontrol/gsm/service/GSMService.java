package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.gsm.common.AlarmProducer;

/**
 * The alarm server as published to remote clients: they subscribe to its alarms.
 */
public interface GSMService extends AlarmProducer
{
}
