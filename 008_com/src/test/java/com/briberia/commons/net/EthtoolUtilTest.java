/*
 * Checks EthtoolUtil on two kinds of text: ethtool output, which parse turns into a key-to-value
 * map, and link-mode strings, which getInetInterfaceLinkMode turns into InetInterfaceLinkMode
 * values or null. It also checks that URIEncoder output can go inside a quoted ObjectName value
 * and still decodes back to the original.
 */
package com.briberia.commons.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;

import org.junit.Test;

/**
 * The adapter settings the wall control and the master discovery read from ethtool, and the link
 * modes made from them and from the stored settings.
 */
public class EthtoolUtilTest {

	/**
	 * Each setting is a tab-indented "Key: value" line, except the link modes, which continue on
	 * indented lines that have no key.
	 */
	private static final String ETHTOOL_OUTPUT = "Settings for eth0:\n"
			+ "\tSupported ports: [ TP ]\n"
			+ "\tSupported link modes:   10baseT/Half 10baseT/Full \n"
			+ "\t                        100baseT/Half 100baseT/Full \n"
			+ "\t                        1000baseT/Full \n"
			+ "\tSupports auto-negotiation: Yes\n"
			+ "\tSpeed: 1000Mb/s\n"
			+ "\tDuplex: Full\n"
			+ "\tAuto-negotiation: on\n"
			+ "\tLink detected: yes\n";

	@Test
	public void settingsAreParsedWithContinuationLines() throws Exception {
		Map<String, String> s = EthtoolUtil.parse(new BufferedReader(new StringReader(ETHTOOL_OUTPUT)));
		// The continuation lines are joined to the previous key's value with single spaces, and
		// the trailing blanks are removed.
		assertEquals("10baseT/Half 10baseT/Full 100baseT/Half 100baseT/Full 1000baseT/Full",
				s.get("Supported link modes"));
		assertEquals("yes", s.get("Link detected"));
		assertEquals("on", s.get("Auto-negotiation"));
		// Speed and duplex are joined into "1000Mb/sFull", which parses to 1000 Mb/s full duplex.
		assertEquals(new InetInterfaceLinkMode(1000, Duplex.full),
				EthtoolUtil.getInetInterfaceLinkMode(s.get("Speed") + s.get("Duplex")));
	}

	@Test
	public void linkModesFromEveryWrittenForm() {
		// These are the ethtool link-mode form and, below it, the "speed,duplex" id form;
		// "autoNegotiate" gives a default-constructed mode.
		assertEquals(new InetInterfaceLinkMode(100, Duplex.half), EthtoolUtil.getInetInterfaceLinkMode("100baseT/Half"));
		assertEquals(new InetInterfaceLinkMode(10000, Duplex.full), EthtoolUtil.getInetInterfaceLinkMode("10000baseKR/Full"));
		assertEquals("100,full", EthtoolUtil.getInetInterfaceLinkMode("100,full").getId());
		assertEquals(new InetInterfaceLinkMode(), EthtoolUtil.getInetInterfaceLinkMode("autoNegotiate"));
		// Unknown text, an empty string and an unknown duplex word all give null.
		assertNull(EthtoolUtil.getInetInterfaceLinkMode("Unknown!"));
		assertNull(EthtoolUtil.getInetInterfaceLinkMode(""));
		assertNull(EthtoolUtil.getInetInterfaceLinkMode("100,fast"));
	}

	@Test
	public void encodedNamesDecodeBackAndFitAnObjectName() throws Exception {
		// The name mixes a space, an asterisk, a slash, quotes and a non-ASCII letter; the
		// ObjectName constructor throws if the encoded text is not allowed inside the quotes.
		String name = "Router A*1/\"x\" é";
		String encoded = URIEncoder.encodeURI(name);
		new javax.management.ObjectName("test:name=\"" + encoded + "\"");
		assertEquals(name, java.net.URLDecoder.decode(encoded, "UTF-8"));
	}
}
