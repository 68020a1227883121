/*
 * Writes C header text to a `PrintStream` supplied by the caller: `#define` lines, typedefs, `//`
 * comments, `#warning` and `#error` directives, and raw text. Symbols pass through
 * `replaceInvalidCharacters` first, so spaces, tabs and hyphens become underscores. This class
 * never closes the stream; the caller owns it.
 */
package com.briberia.monako.map.generator;

import java.io.PrintStream;

import org.apache.commons.lang.StringUtils;

public class CHeaderFileWriter
{

	private static final String DEFINE = "#define";
	private final PrintStream out;

	public String replaceInvalidCharacters(String text) 
	{
		// `replaceChars` maps each search character to the replacement at the same position, so
		// all three become "_". For example, "Max audio-chan" gives "Max_audio_chan".
		String s = StringUtils.replaceChars(text, " \t-", "___");
		return s;
	}
	
	public CHeaderFileWriter(PrintStream out)
	{
		this.out = out;
	}

	public void outputCdefine(String symbol, String value)
	{
		String sy = replaceInvalidCharacters(symbol);
		int len = sy.length();
		// Pads the symbol to 40 characters so that values line up in a column. "SLOT_COUNT" gets
		// 30 spaces, and a symbol of 40 or more characters gets none.
		for (int i = len; i < 40; i++) {
			sy += " ";
		}
		out.println(DEFINE+"\t" + sy + "\t" + value );
	}

	public void outputTypedef(String symbol, String type)
	{
		String sy = replaceInvalidCharacters(symbol);
		out.println("typedef"+"\t"+type+"\t"+sy+";");
	}

	public void outputCcomment(String comment)
	{
		out.println("// "+comment);
	}

	public void outputWarning(String warning)
	{
		out.println("#warning \""+warning+"\"");
	}

	public void outputError(String error)
	{
		out.println("#error \""+error+"\"");
	}
	public void print(String text)
	{
		out.print(text);
	}
	public void println(String text)
	{
		out.println(text);
	}
}
