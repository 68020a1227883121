package com.briberia.adapters.gsm.client.spi;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Job 7: the alarm service of the frame services is the class the system property names, here one that is
 * reached through its singleton method, and the same instance is handed out afterwards.
 */
public class AlarmServiceInterfaceFactoryTest {

	@Test
	public void theNamedServiceIsHandedOutOnce() throws Exception {
		System.setProperty(AlarmServiceInterfaceFactory.ALARM_SERVICE_PROPERTY_NAME, NullAlarmServiceInterface.class.getName());
		assertSame(NullAlarmServiceInterface.getInstance(), AlarmServiceInterfaceFactory.getService());
		System.clearProperty(AlarmServiceInterfaceFactory.ALARM_SERVICE_PROPERTY_NAME);
		assertSame(NullAlarmServiceInterface.getInstance(), AlarmServiceInterfaceFactory.getService());
	}
}
