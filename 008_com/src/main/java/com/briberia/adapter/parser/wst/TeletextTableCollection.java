/*
 * Gathers the teletext character tables into one ordered list: the per-language G0 and G2 sets in
 * a fixed order, then the diacritical marks flattened into a single array. CharacterRenderTester
 * walks this list element by element, so the order here is the order in which characters appear on
 * its screen.
 */
package com.briberia.adapter.parser.wst;

import com.briberia.adapter.parser.wst.tables.ArabicG_0;
import com.briberia.adapter.parser.wst.tables.ArabicG_2;
import com.briberia.adapter.parser.wst.tables.CyrillicG_0_1;
import com.briberia.adapter.parser.wst.tables.CyrillicG_0_2;
import com.briberia.adapter.parser.wst.tables.CyrillicG_0_3;
import com.briberia.adapter.parser.wst.tables.CyrillicG_2;
import com.briberia.adapter.parser.wst.tables.DiacriticalMarks;
import com.briberia.adapter.parser.wst.tables.GreekG_0;
import com.briberia.adapter.parser.wst.tables.GreekG_2;
import com.briberia.adapter.parser.wst.tables.HebrewG_0;
import com.briberia.adapter.parser.wst.tables.LatinEnglishG_0;
import com.briberia.adapter.parser.wst.tables.LatinEstonianG_0;
import com.briberia.adapter.parser.wst.tables.LatinFrenchG_0;
import com.briberia.adapter.parser.wst.tables.LatinG_0;
import com.briberia.adapter.parser.wst.tables.LatinG_2;
import com.briberia.adapter.parser.wst.tables.LatinGermanG_0;
import com.briberia.adapter.parser.wst.tables.LatinItalianG_0;
import com.briberia.adapter.parser.wst.tables.LatinLettishG_0;
import com.briberia.adapter.parser.wst.tables.LatinPolishG_0;
import com.briberia.adapter.parser.wst.tables.LatinRumanianG_0;
import com.briberia.adapter.parser.wst.tables.LatinSerbianG_0;
import com.briberia.adapter.parser.wst.tables.LatinSlovG_0;
import com.briberia.adapter.parser.wst.tables.LatinSpanishG_0;
import com.briberia.adapter.parser.wst.tables.LatinSwedishG_0;
import com.briberia.adapter.parser.wst.tables.LatinTurkishG_0;

import java.util.ArrayList;
import java.util.List;

public class TeletextTableCollection {
	/**
	 * Flattens the diacritical mark tables into a single array, skipping empty entries.
	 */
	private static char[] getDiacriticalTable() {
		// A boxed list is used because the count of non-zero marks is only known after the scan.
		List<Character> diacriticalTable = new ArrayList<Character>();
		for (char[] table : DiacriticalMarks.get()) {
			for (char character : table){
				// Zero chars mark empty slots; dropping them keeps the result free of gaps, so
				// rows {x, 0} and {y} flatten to {x, y}.
				if (character != '\0'){
					diacriticalTable.add(character);
				}
			}
		}
		// Copies the boxed list into a primitive array of exactly that size, the char[] form the
		// list in get holds.
		char[] diacriticalTablePrimitive = new char[diacriticalTable.size()];
		for (int i = 0; i < diacriticalTable.size(); i++){
			diacriticalTablePrimitive[i] = diacriticalTable.get(i);
		}
		return diacriticalTablePrimitive;
	}

	/**
	 * Builds a new list on each call, holding 25 arrays: 24 from the table classes, with the
	 * flattened diacritical marks last.
	 */
	public static List<char[]> get(){
		List<char[]> tables = new ArrayList<char[]>();
		tables.add(ArabicG_0.get());
		tables.add(ArabicG_2.get());
		tables.add(CyrillicG_0_1.get());
		tables.add(CyrillicG_0_2.get());
		tables.add(CyrillicG_0_3.get());
		tables.add(CyrillicG_2.get());
		tables.add(GreekG_0.get());
		tables.add(GreekG_2.get());
		tables.add(HebrewG_0.get());
		tables.add(LatinEnglishG_0.get());
		tables.add(LatinEstonianG_0.get());
		tables.add(LatinFrenchG_0.get());
		tables.add(LatinG_0.get());
		tables.add(LatinG_2.get());
		tables.add(LatinGermanG_0.get());
		tables.add(LatinItalianG_0.get());
		tables.add(LatinLettishG_0.get());
		tables.add(LatinPolishG_0.get());
		tables.add(LatinRumanianG_0.get());
		tables.add(LatinSerbianG_0.get());
		tables.add(LatinSlovG_0.get());
		tables.add(LatinSpanishG_0.get());
		tables.add(LatinSwedishG_0.get());
		tables.add(LatinTurkishG_0.get());
		tables.add(getDiacriticalTable());
		return tables;
	}
}
