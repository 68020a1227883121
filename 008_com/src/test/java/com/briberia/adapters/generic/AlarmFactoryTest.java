/*
 * Covers AlarmFactory's cache rules: identity for repeated requests, a fresh but equal descriptor
 * after removal, and forwarding of URI changes to listeners.
 */
package com.briberia.adapters.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The alarm factory's descriptor rules that the alarm service's reactivation rests on.
 */
public class AlarmFactoryTest {

	private static final String URI_TEXT = "miranda.monako.daq://local/data/master/0#cardPresent";

	@Test
	public void descriptorIsResolvedKeptUntilRemovedAndUriChangesReachListeners() {
		AlarmFactory factory = new AlarmFactory();
		// init is called before any descriptor is requested.
		factory.init();
		final List<URI> told = new ArrayList<URI>();
		factory.addListener(new AlarmFactoryUriChangeListener() {
			public void alarmUrisChanged(List<URI> uris) {
				told.addAll(uris);
			}
		});

		AlarmDescriptor first = factory.newAlarmDescriptor(URI_TEXT);
		// The "local" authority of the text is replaced by this machine's authority.
		assertEquals(NativeInfo.getLocalAuthority(), first.getURI().getRawAuthority());
		assertSame(first, factory.newAlarmDescriptor(URI_TEXT));

		// Removal returns the cached instance, which is the same object the two earlier calls
		// returned.
		assertSame(first, factory.removeAlarmDescriptor(URI_TEXT));
		AlarmDescriptor second = factory.newAlarmDescriptor(URI_TEXT);
		assertNotSame(first, second);
		// The new instance is a different object but compares equal, since it comes from the same
		// URI text.
		assertEquals(first, second);

		// The list passed in arrives unchanged at the listener registered above.
		factory.urisChanged(Collections.singletonList(URI.create(URI_TEXT)));
		assertEquals(Collections.singletonList(URI.create(URI_TEXT)), told);
	}
}
