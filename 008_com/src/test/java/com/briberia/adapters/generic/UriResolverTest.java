package com.briberia.adapters.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.URI;

import org.junit.Test;

/**
 * The configuration's "local" URIs resolve to this machine's address and back; other machines'
 * URIs and unsupported schemes are left alone or refused.
 */
public class UriResolverTest {

	@Test
	public void localUrisResolveToTheMachineAndBack() throws Exception {
		UriResolver resolver = new UriResolver(new String[] { "agent.8500" });
		String machine = resolver.getLocalAuthority();
		URI local = URI.create("agent.8500://local/tsl#text_5_3");
		URI resolved = resolver.getResolvedURI(local).toURI();
		assertEquals("agent.8500://" + machine + "/tsl#text_5_3", resolved.toString());
		assertEquals(local.toString(), resolver.getUnresolvedURI(resolved).getURIString());
		// another frame's URI stays as it is both ways
		URI remote = URI.create("agent.8500://otherframe/tsl#text_5_3");
		assertEquals(remote.toString(), resolver.getResolvedURI(remote).getURIString());
		assertEquals(remote.toString(), resolver.getUnresolvedURI(remote).getURIString());
		try {
			resolver.getResolvedURI(URI.create("agent.9000://local/router"));
			fail("a scheme the resolver does not handle");
		} catch (IllegalArgumentException expected) {
		}
		assertEquals("agent.8500", UriResolver.getDeviceClassFromUri(local));
	}
}
