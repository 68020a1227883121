/*
 * Writes to standard output: one family name per line, then each Font's string form, then the
 * default charset name of the JVM.
 */
package com.briberia.adapters.fonts;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.PrintStream;
import java.nio.charset.Charset;

/*
 * Prints the available font families, the fonts and the default charset.
 */
public class ListFonts {

	public static void main(String[] args) {
		PrintStream out = System.out;

		String fn[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < fn.length; i++) {
			String fontFamily = fn[i];
			out.println(fontFamily);
		}

		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

		for (int i = 0; i < fonts.length; i++) {
			Font font = fonts[i];
			// Fonts from getAllFonts have a point size of 1, which shows in each printed line.
			out.println(font);
		}

		System.out.println("java.nio.charset.Charset.defaultCharset().name(): " + Charset.defaultCharset().name());
	}

}
