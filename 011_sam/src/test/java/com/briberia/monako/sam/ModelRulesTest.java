/*
 * Unit tests that pin down core model behaviour: bit-mask arithmetic on values and buffers,
 * parsing of type literals, rule evaluation that must not reuse an earlier result, and the XML
 * parser's handling of a packaged card file and of inline prototypes. Most tests build their
 * inputs directly; the XML ones go through JavolutionXmlEquipmentParser, which is given URLs.
 */
package com.briberia.monako.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.exception.OutOfRangeException;
import com.briberia.monako.data.rule.ExecutionException;
import com.briberia.monako.sam.parser.JavolutionXmlEquipmentParser;
import com.briberia.monako.sam.parser.ParserException;

import java.io.File;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.lang.mutable.MutableDouble;
import org.junit.Test;

/**
 * The rules the model rests on: bit masks, types, and how a model file is read (offsets,
 * statuses, prototypes).
 */
public class ModelRulesTest {

	@Test
	public void masksCutAndReplaceTheirBits() {
		// Mask 0x00F0 covers bits 4 to 7. So apply(0xAB) keeps 0xA0 and shifts it down to 0xA, and
		// overwrite(0xAB, 0x5) puts 5 into those bits, giving 0x5B.
		Mask mask = new Mask("0x00F0");
		assertEquals(4, mask.getFirstBitIndex());
		assertEquals(7, mask.getLastBitIndex());
		assertEquals(0xF, mask.getShiftedMask());
		assertEquals(0xA, mask.apply(0xABL));
		assertEquals(0x5B, mask.overwrite(0xABL, 0x5));

		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.put(2, (byte) 0xC3).putShort(4, (short) 0x8001);
		// The byte 0xC3 at index 2 yields 0xC through the same mask; a mask on bit 15 of the short
		// 0x8001 yields 1.
		assertEquals(0xC, mask.toInt(2, buffer, byte.class));
		assertEquals(1, new Mask("0x8000").toShort(4, buffer, Short.class));
		// With the widest mask, the short 0x8001 must come back as 32769, not sign-extended to a
		// negative int.
		assertEquals(0x8001, new Mask(Mask.MAX_HEX_MASK).toInt(4, buffer, short.class));
	}

	@Test
	public void typesAreParsedFromTheirLiteral() {
		assertSame(PrimitivePropertyType.INTEGER, Type.parse("int").getPrimitiveType());
		assertSame(PrimitivePropertyType.INTEGER, Type.parse(null).getPrimitiveType());
		Type array = Type.parse("short[16]");
		assertTrue(array.isArray());
		assertEquals(16, array.getSize());
		assertEquals(PrimitivePropertyType.SHORT_VALUE, array.getValue());
		try {
			Type.parse("complex");
			fail("unknown type accepted");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void aRuleThatSetsNoResultFailsEvenAfterOneThatDid() throws Exception {
		// The rule assigns result only when value is positive, so 3 gives 6 and -1 leaves result
		// unassigned.
		PropertyRuleCode rule = new PropertyRuleCode("if (value > 0) result = value * 2;", null);
		assertEquals(6.0, ((Number) rule.evaluate(new MutableDouble(3))).doubleValue(), 0);
		try {
			// The second call must throw ExecutionException instead of returning the 6 left over
			// from the first run.
			rule.evaluate(new MutableDouble(-1));
			fail("the result of the earlier run was returned");
		} catch (ExecutionException e) {
			// expected
		}
	}

	@Test
	public void aCardFileGivesItsEntitiesPropertiesAndStatuses() throws Exception {
		URL file = getClass().getClassLoader().getResource("SAM/card_16_0_0.xml");
		Equipment equipment = new JavolutionXmlEquipmentParser(new URL[] { file }).parse();
		Card card = equipment.getCards().get(0);
		assertEquals("16", card.getId());
		Entity audio = card.getEntity("au1");
		assertEquals(16, audio.getOffset());
		ProbingProperty digital = audio.getProbingProperty("digital");
		assertEquals(5, digital.getOffset());
		assertEquals(7, digital.getMaskObject().getFirstBitIndex());
		assertEquals("TRUE", digital.getStateProperty((short) 1).getName());
		try {
			digital.getStateProperty((short) 2);
			fail("a key out of the state table was accepted");
		} catch (OutOfRangeException e) {
			// expected
		}
		StatusProperty overload = (StatusProperty) audio.getProperty("overloadLeft");
		assertSame(StatusState.LEVEL_ERROR, overload.getStatesLookup()[1]);
		// The state key is found again from its name, matching the lookup entry at index 1.
		assertEquals(1, overload.getStateKey("error"));
		assertTrue(overload.isThreshold() && !overload.isDataDriven());
		assertEquals(2, audio.getCalibrations().size());
		assertEquals(16, audio.getStatusProperties().size() + audio.getEntityProperties().size());

		SubEntity embedded = card.getEntity("av1").getSubEntities().get(0);
		assertSame(card.getEntity("av1"), embedded.getParent());
		assertEquals("-12 dB", embedded.getProperty("dialnorm1Txt").getStateProperty((short) 12).getName());
		ProbingProperty peak = embedded.getProbingProperty("peakCh2");
		// Consecutive channels of peakCh2 sit 16 apart.
		assertEquals(16, peak.getOffset(1) - peak.getOffset(0));
		assertEquals(0, peak.getOffset(2));
	}

	@Test
	public void entitiesTakeThePropertiesOfTheirPrototype() throws Exception {
		Equipment equipment = parse("<equipment id='E'><card id='9'>"
				+ "<prototype id='p' type='AudioData'><property id='level' type='byte' offset='2'/><property id='mute' type='byte'/></prototype>"
				+ "<entity id='a1' type='AudioData' prototype='p' offset='8'><property id='mute' type='byte' offset='3'/></entity>"
				+ "</card></equipment>");
		Entity entity = equipment.getCards().get(0).getEntity("a1");
		// level comes only from the prototype and keeps its offset 2, not shifted by the entity's
		// offset 8; mute is redefined on the entity and takes offset 3.
		assertEquals(2, entity.getProbingProperty("level").getOffset());
		assertEquals(3, entity.getProbingProperty("mute").getOffset());
		// The count is two, so the entity's mute replaces the prototype's instead of adding a
		// duplicate.
		assertEquals(2, entity.getProperties().size());
		try {
			parse("<equipment id='E'><card id='9'><entity id='a1' type='AudioData' prototype='none'/></card></equipment>");
			fail("unknown prototype accepted");
		} catch (ParserException e) {
			// expected
		}
	}

	private static Equipment parse(String xml) throws Exception {
		// The XML is written to a temporary UTF-8 file, removed at JVM exit, because the parser is
		// given URLs.
		File file = File.createTempFile("model", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return new JavolutionXmlEquipmentParser(new URL[] { file.toURI().toURL() }).parse();
	}
}
