package com.briberia.adapters.agent.snmp.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briberia.adapters.agent.snmp.oidmapper.OidRegistryImpl;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.adapters.agent.snmp.parsers.MibKaleidoMappingsFastXmlConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AgentOidUriMappingGenerator, run as its main is, writes the OID mapping of the shipped frame
 * model (2) from the MIB, the rules and the table mappings into the folder it is given; that file is
 * the mapping the agent loads (the class-path resource /2_mibKaleidoMappings.xml), read back by the
 * agent's reader. Then the table rules of the generated mapping.
 */
public class AgentOidUriMappingGeneratorTest {

	private static final String CARD_ENTRY = ".1.3.6.1.4.1.3872.21.3.1.1";

	@ClassRule
	public static final TemporaryFolder dir = new TemporaryFolder();
	private static File written;
	private static OidRegistryImpl registry;

	@BeforeClass
	public static void generate() throws Exception {
		AgentOidUriMappingGenerator.main(new String[] {dir.getRoot().getPath()});
		written = new File(dir.getRoot(), "2_mibKaleidoMappings.xml");
		try (InputStream in = new FileInputStream(written)) {
			registry = new MibKaleidoMappingsFastXmlConverter().parse(in);
		}
	}

	@Test
	public void writesTheMappingTheAgentLoads() throws Exception {
		try (InputStream shipped = OidRegistryImpl.class.getResourceAsStream("/2_mibKaleidoMappings.xml")) {
			assertArrayEquals(IOUtils.toByteArray(shipped), Files.readAllBytes(written.toPath()));
		}
		OidToMonakoMapping status = registry.getMappingFromOid(CARD_ENTRY + ".3.2", null);
		assertEquals("CardStatusHandler", status.getHandler());
		assertEquals("/data/master/1", status.getUri());
		assertEquals(".1.3.6.1.4.1.3872.21.0.1", "." + status.getNotification().getOid());
		assertEquals("Mib2Handler", registry.getMappingFromOid(".1.3.6.1.2.1.1.3.0", null).getHandler());
	}

	@Test
	public void tableRowsFollowTheBundleAndColumnsPointWithinTheirRow() {
		// one row per SLOT URI of the model's bundle (3), the index column numbering them
		assertEquals("/data/master/2", registry.getMappingFromOid(CARD_ENTRY + ".1.3", null).getUri());
		assertNull(registry.getMappingFromOid(CARD_ENTRY + ".3.4", null));
		// a trap-enable column reads the column it names, in the same row
		OidToMonakoMapping enabled = registry.getMappingFromOid(CARD_ENTRY + ".4.3", null);
		assertEquals("trapEnableHandler", enabled.getHandler());
		assertEquals(CARD_ENTRY + ".3.3", enabled.getArg1());
		// a notification's column object is the cell of the row that traps, a scalar object its instance
		assertEquals(CARD_ENTRY + ".3.3",
				registry.getMappingFromOid(CARD_ENTRY + ".3.3", null).getNotification().getNotificationObjects().get(2).getOid());
		assertEquals(".1.3.6.1.4.1.3872.21.8.1.0",
				registry.getMappingFromOid(CARD_ENTRY + ".3.3", null).getNotification().getNotificationObjects().get(0).getOid());
		// a table the agent maps by itself keeps only its first index cell, where GETNEXT enters it
		assertEquals(".1.3.6.1.4.1.3872.21.2.8.1.1.1", registry.getNextOid(".1.3.6.1.4.1.3872.21.2.7.0"));
		assertEquals("", registry.getMappingFromOid(".1.3.6.1.4.1.3872.21.2.8.1.1.1", null).getHandler());
		assertNull(registry.getMappingFromOid(".1.3.6.1.4.1.3872.21.2.8.1.2.1", null));
	}
}
