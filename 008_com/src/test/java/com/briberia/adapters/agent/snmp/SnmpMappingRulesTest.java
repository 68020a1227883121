/*
 * Checks the rules the agent's OID handling rests on, each through the public call the agent uses.
 * A cell OID's last two arcs give its table row and column. StringOidComparator orders OIDs arc by
 * arc as numbers, so a TreeMap keyed with it can answer GETNEXT with higherKey. Raw status values
 * map to MibStatus constants or to null. MibXmlConverter reads an SMI-style XML document into
 * scalars, tables with their index column, and notifications looked up by name.
 */
package com.briberia.adapters.agent.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.handlers.HandlerUtils;
import com.briberia.adapters.agent.snmp.oidmapper.StringOidComparator;
import com.briberia.adapters.agent.snmp.parsers.Mib;
import com.briberia.adapters.agent.snmp.parsers.MibXmlConverter;
import com.briberia.adapters.agent.snmp.parsers.Rules;
import com.briberia.adapters.agent.snmp.parsers.RulesXmlConverter;
import com.briberia.adapters.agent.snmp.parsers.Table;

import java.io.StringReader;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The rules the agent's OID mapping and handlers rest on: table indexes, OID order for GETNEXT,
 * status conversions, and the MIB parse that the mapping generator reads.
 */
public class SnmpMappingRulesTest {

	@Test
	public void tableRowAndColumnAreTheLastTwoArcs() {
		// The OID ends in .3.7, so the row is the last arc (7) and the column the arc before it
		// (3).
		assertEquals(7, HandlerUtils.getTableRow(".1.3.6.1.4.1.3872.21.3.1.1.3.7"));
		assertEquals(3, HandlerUtils.getTableColumn(".1.3.6.1.4.1.3872.21.3.1.1.3.7"));
	}

	@Test
	public void oidsSortArcByArcAsNumbers() {
		// Comparing arcs as numbers puts 9 before 10, and a prefix such as .1.3.6.1.9 before any
		// longer OID under it.
		TreeMap<String, String> oids = new TreeMap<String, String>(new StringOidComparator());
		oids.put(".1.3.6.1.10.0", "b");
		oids.put(".1.3.6.1.9.0", "a");
		oids.put(".1.3.6.1.9", "p");
		// The bare prefix is shorter than its .0 instance, so it sorts first.
		assertEquals(".1.3.6.1.9", oids.firstKey());
		// the next OID after .1.3.6.1.9.0 is .1.3.6.1.10.0, not before it as plain strings would sort
		assertEquals(".1.3.6.1.10.0", oids.higherKey(".1.3.6.1.9.0"));
	}

	@Test
	public void statusValuesMapToMibStatuses() {
		// A byte 20 in a StatusState property, read as a GSM state, gives the warning status; a
		// true boolean under the enabled-state MIB gives the error status.
		assertEquals(MibStatus.GSM_STATUS_WARNING, MibStatus.mapStatus((byte) 20, "StatusState", MibStatus.MIB_GSM_STATE));
		assertEquals(MibStatus.ENABLED_STATUS_ERROR, MibStatus.mapStatus(true, "StatusState", MibStatus.MIB_ENABLED_STATE));
		assertEquals(MibStatus.GSM_STATUS_ERROR, MibStatus.getSnmpGsmStatus(30));
		// 15 matches no GSM status, so getSnmpGsmStatus returns null rather than a default.
		assertNull(MibStatus.getSnmpGsmStatus(15));
		// With the property name Other instead of StatusState, the result is null.
		assertNull(MibStatus.mapStatus(10, "Other", MibStatus.MIB_GSM_STATE));
	}

	@Test
	public void mibParseKeepsScalarsTablesAndNotifications() throws Exception {
		String xml = "<smi><nodes>"
				+ "<scalar name=\"kxCommunity\" oid=\"1.3.6.1.4.1.3872.21.1.2\"><syntax><type name=\"DisplayString\"/></syntax></scalar>"
				+ "<table name=\"kxCardTable\" oid=\"1.3.6.1.4.1.3872.21.3.1\"><row name=\"kxCardEntry\" oid=\"1.3.6.1.4.1.3872.21.3.1.1\">"
				+ "<linkage><index name=\"kxCardIndex\"/></linkage>"
				+ "<column name=\"kxCardIndex\" oid=\"1.3.6.1.4.1.3872.21.3.1.1.1\"><syntax><type name=\"Integer32\"/></syntax></column>"
				+ "<column name=\"kxCardStatus\" oid=\"1.3.6.1.4.1.3872.21.3.1.1.3\"><syntax><typedef><parent name=\"GsmStatus\"/></typedef></syntax></column>"
				+ "</row></table></nodes>"
				+ "<notifications><notification name=\"statusKxCardStatus\" oid=\"1.3.6.1.4.1.3872.21.0.1\">"
				+ "<objects><object name=\"kxCardStatus\"/></objects></notification></notifications></smi>";
		// parse takes a Reader, and its result has to be cast to Mib.
		Mib mib = (Mib) new MibXmlConverter().parse(new StringReader(xml));
		assertEquals("DisplayString", mib.getScalars().get(0).getType().getName());
		Table table = mib.getTables().get(0);
		// The table's own type carries the name table, not a column's type.
		assertEquals("table", table.getType().getName());
		// The index column is the row column whose name matches the linkage index, kxCardIndex.
		assertEquals("kxCardIndex", table.getIndexColumn().getName());
		// A column whose syntax is a typedef takes its parent's name, GsmStatus, as its type name.
		assertEquals("GsmStatus", table.getColumns().get(1).getType().getName());
		assertEquals("kxCardStatus", mib.getNotification("statusKxCardStatus").getNotificationObjects().get(0).getName());
		// An unknown notification name gives null rather than an exception.
		assertNull(mib.getNotification("statusOther"));
		assertTrue(mib.getNotifications().size() == 1);
	}

	@Test
	public void aWrittenRulesDocumentParsesBack() throws Exception {
		RulesXmlConverter converter = new RulesXmlConverter();
		// An empty Rules written to XML parses back as a Rules.
		assertTrue(converter.parse(converter.toXmlString(new Rules())) instanceof Rules);
	}
}
