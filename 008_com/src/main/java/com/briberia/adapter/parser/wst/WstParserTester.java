/*
 * Command-line check of how many characters from every teletext table a given font can draw, and,
 * with a second font name, which drawable characters each font has that the other lacks. main
 * builds a plain 12-point font per name. testAllTables walks each table, prints every character
 * the font cannot show, hands the counts to printResults and returns the characters it can show.
 * With two names, both returned lists go to printDiff.
 */
package com.briberia.adapter.parser.wst;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

public class WstParserTester {
	public static void main(String[] argv) {

		if (argv.length == 0) {
			System.out.println("Invalid number of arguments...");
			System.out.println("Enter a font name to display its coverage against the application character tables for teletext.");
			System.out.println("Enter a second font name to compare it to the first one and display their differences.");
			return;
		}
		
		// Style 0 is Font.PLAIN, so each name is tested in its plain 12-point face.
		Font font1 = new Font(argv[0], 0, 12);
		List<Character> font1Readables = testAllTables(font1);
		
		if (argv.length > 1) {
		    System.out.println();
		    Font font2 = new Font(argv[1], 0, 12);
		    List<Character> font2Readables = testAllTables(font2);
		    printDiff(font1, font2, font1Readables, font2Readables);
		}
	}
	
	private static List<Character> testAllTables(Font font) {

	    List<Character> readableCharacters = new ArrayList<Character>();
		int totalCounter = 0;
		int unReadableCounter = 0;
		
		// A character that appears in several tables is counted and collected once per table, so
		// the totals and the returned list can hold duplicates.
		for (char[] table : TeletextTableCollection.get()) {
			
			totalCounter += table.length;
			
			for (char character : table) {
			    if (!font.canDisplay(character)) {
			        unReadableCounter++;
			        System.out.println("Can't display character (code: " + String.format("%04x", (int) character) + "): " + character);
			    } else {
			        readableCharacters.add(character);
			    }
			}
		}
		
		printResults(totalCounter, unReadableCounter, font);
	    
		return readableCharacters;
	}
	
	private static void printResults(int total, int unReadable, Font font) {
	    
	    System.out.println();
		// Integer arithmetic truncates the percentage: 293 of 300 gives 29300 / 300 = 97, not 98.
		System.out.println("Font " + font.getFontName() + " can display " + (total - unReadable) + "/" + total + " characters (" + (total - unReadable) * 100 / total + "%)");
		
	}
	
	/**
	 * List.contains scans linearly, so each loop costs size1 × size2 comparisons, and a character
	 * collected from several tables is printed once per occurrence.
	 */
	private static void printDiff(Font font1, Font font2, List<Character> font1Readables, List<Character> font2Readables) {
	    
	    System.out.println();
	    System.out.print("Font " + font1.getFontName() + " exclusive: ");
	    for (Character character: font1Readables) {
	        if (!font2Readables.contains(character)) System.out.print(" " + character);
	    }
	    
	    System.out.println();
        System.out.print("Font " + font2.getFontName() + " exclusive: ");
        for (Character character: font2Readables) {
            if (!font1Readables.contains(character)) System.out.print(" " + character);
        }
   
	}
}
