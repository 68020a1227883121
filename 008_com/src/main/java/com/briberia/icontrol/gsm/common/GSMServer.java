package com.briberia.icontrol.gsm.common;

/**
 * The alarm server as its clients and lookup services see it: it produces the alarms its
 * plug-ins raise.
 */
public interface GSMServer extends AlarmProducer
{
}
