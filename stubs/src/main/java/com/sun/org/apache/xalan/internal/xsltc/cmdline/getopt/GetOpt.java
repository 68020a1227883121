/*
 * Stand-in for the JDK 8 internal command-line option parser of this package, which JDK 17 no
 * longer has. Only the members the project's tools call: POSIX-style short options, where a letter
 * followed by ':' in the option string takes an argument (glued, as in -p8080, or as the next word).
 * Options end at the first non-option word or at "--"; the words after that are the command arguments.
 */
package com.sun.org.apache.xalan.internal.xsltc.cmdline.getopt;

import java.util.Arrays;

public class GetOpt {

	private final String[] args;
	private final String optionString;
	private int argIndex = 0;
	private int charIndex = 1;
	private String optionArg;
	private boolean optionsEnded = false;

	public GetOpt(String[] args, String optionString) {
		this.args = args == null ? new String[0] : args;
		this.optionString = optionString == null ? "" : optionString;
	}

	/**
	 * Returns the next option letter, or -1 when no option is left.
	 *
	 * @throws IllegalArgumentException for a letter not in the option string, or an option that
	 *             takes an argument and has none
	 */
	public int getNextOption() {
		optionArg = null;
		if (optionsEnded || argIndex >= args.length) {
			optionsEnded = true;
			return -1;
		}
		String word = args[argIndex];
		if (charIndex == 1) {
			if ("--".equals(word)) {
				argIndex++;
				optionsEnded = true;
				return -1;
			}
			if (!word.startsWith("-") || word.length() < 2) {
				optionsEnded = true;
				return -1;
			}
		}
		char letter = word.charAt(charIndex++);
		int at = letter == ':' ? -1 : optionString.indexOf(letter);
		boolean lastInWord = charIndex >= word.length();
		if (at < 0) {
			if (lastInWord) {
				nextWord();
			}
			throw new IllegalArgumentException("unknown option -" + letter);
		}
		boolean takesArgument = at + 1 < optionString.length() && optionString.charAt(at + 1) == ':';
		if (takesArgument) {
			if (!lastInWord) {
				optionArg = word.substring(charIndex);
				nextWord();
			} else {
				nextWord();
				if (argIndex >= args.length) {
					throw new IllegalArgumentException("option -" + letter + " needs an argument");
				}
				optionArg = args[argIndex++];
			}
		} else if (lastInWord) {
			nextWord();
		}
		return letter;
	}

	/** The argument of the option that getNextOption last returned, or null. */
	public String getOptionArg() {
		return optionArg;
	}

	/** The words that follow the options. */
	public String[] getCmdArgs() {
		int from = argIndex;
		if (!optionsEnded) {
			// skip the options not read yet, as getNextOption would
			while (getNextOptionQuietly() != -1) {
			}
			from = argIndex;
		}
		return Arrays.copyOfRange(args, Math.min(from, args.length), args.length);
	}

	private int getNextOptionQuietly() {
		try {
			return getNextOption();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	private void nextWord() {
		argIndex++;
		charIndex = 1;
	}
}
