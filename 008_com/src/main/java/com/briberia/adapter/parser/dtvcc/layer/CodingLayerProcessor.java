package com.briberia.adapter.parser.dtvcc.layer;

import com.briberia.monako.data.types.TextModel;

import org.apache.log4j.Logger;

/**
 * The coding layer of a DTVCC (CEA-708) caption service: turns the bytes of the service blocks
 * of one service into text in a text model. Code sets: C0 (text commands), G0 (ASCII, 0x7F is a
 * music note), C1 (window and pen commands), G1 (Latin-1), and through EXT1 the G2 symbols, G3,
 * C2 and C3; P16 characters are CP949 codes. The windows of the service share one text model:
 * each keeps its own pen position, and the text of any window is written where its pen stands.
 * Characters that have no glyph are shown as an underscore.
 */
public class CodingLayerProcessor {
	private static final Logger logger = Logger.getLogger(CodingLayerProcessor.class);

	private static final int EXT1 = 0x10;
	private static final int P16 = 0x18;
	private static final char UNSUPPORTED = '_';

	/** G2 codes 0x20 to 0x7F; '_' where the set has no character */
	private static final String G2 =
		"  ___\u2026____\u0160_\u0152___" +
		"\u2588\u2018\u2019\u201c\u201d\u2022___\u2122\u0161_\u0153\u2120_\u0178" +
		"________________" +
		"________________" +
		"________________" +
		"______\u215b\u215c\u215d\u215e\u2502\u2510\u2514\u2500\u2518\u250c";

	private final TextModel model;
	private final int[] penRow = new int[8];
	private final int[] penColumn = new int[8];
	private int window = 0;

	public CodingLayerProcessor(final TextModel model) {
		this.model = model;
	}

	/** Decodes the data of the service blocks of this service. */
	public void process(final byte[] data, final int offset, final int length) {
		int i = offset;
		final int end = offset + length;
		while (i < end) {
			final int code = data[i] & 0xFF;
			if (code == EXT1) {
				i += extended(data, i + 1, end);
			} else if (code == P16) {
				if (i + 2 < end) {
					putChar(p16(data[i + 1] & 0xFF, data[i + 2] & 0xFF));
				}
				i += 3;
			} else if (code < 0x20) {
				i += c0(code);
			} else if (code < 0x80) {
				putChar(code == 0x7F ? '\u266a' : (char) code);
				i++;
			} else if (code < 0xA0) {
				i += c1(code, data, i + 1, end);
			} else {
				putChar((char) code);
				i++;
			}
		}
	}

	/** @return the bytes used by the C0 command */
	private int c0(final int code) {
		switch (code) {
		case 0x08: // BS
			if (penColumn[window] > 0) {
				penColumn[window]--;
				final String row = model.getRow(penRow[window]);
				if (penColumn[window] < row.length()) {
					model.setRow(penRow[window], row.substring(0, penColumn[window]));
				}
			}
			break;
		case 0x0C: // FF: clear the window, pen home
			model.clear();
			penRow[window] = 0;
			penColumn[window] = 0;
			break;
		case 0x0D: // CR
			penColumn[window] = 0;
			if (penRow[window] + 1 < model.getRowCount()) {
				penRow[window]++;
			} else {
				model.deleteRow(0);
			}
			break;
		case 0x0E: // HCR: clear the row, pen to its start
			model.setRow(penRow[window], "");
			penColumn[window] = 0;
			break;
		default: // NUL, ETX and the reserved codes
			break;
		}
		if (code >= 0x18) {
			return 3;
		}
		return code >= 0x10 ? 2 : 1;
	}

	/** @return the bytes used by the C1 command, its parameters included */
	private int c1(final int code, final byte[] data, final int p, final int end) {
		if (code <= 0x87) { // CWx
			window = code - 0x80;
			return 1;
		}
		if (code == 0x88 || code == 0x8C) { // CLW, DLW
			if (p < end && (data[p] & 0xFF) != 0) {
				model.clear();
			}
			return 2;
		}
		if (code >= 0x98) { // DFx: define the window and make it current
			window = code - 0x98;
			return 7;
		}
		switch (code) {
		case 0x89: case 0x8A: case 0x8B: case 0x8D: // DSW, HDW, TGW, DLY
			return 2;
		case 0x8F: // RST
			model.clear();
			java.util.Arrays.fill(penRow, 0);
			java.util.Arrays.fill(penColumn, 0);
			window = 0;
			return 1;
		case 0x90: // SPA
			return 3;
		case 0x91: // SPC
			return 4;
		case 0x92: // SPL
			if (p + 1 < end) {
				penRow[window] = Math.min(data[p] & 0x0F, model.getRowCount() - 1);
				penColumn[window] = Math.min(data[p + 1] & 0x3F, model.getColumnCount() - 1);
			}
			return 3;
		case 0x97: // SWA
			return 5;
		default: // DLC and the reserved codes
			return 1;
		}
	}

	/** @return the bytes used after EXT1, EXT1 itself included */
	private int extended(final byte[] data, final int p, final int end) {
		if (p >= end) {
			return 1;
		}
		final int code = data[p] & 0xFF;
		if (code < 0x20) { // C2
			return 2 + (code < 0x08 ? 0 : code < 0x10 ? 1 : code < 0x18 ? 2 : 3);
		}
		if (code < 0x80) { // G2
			putChar(G2.charAt(code - 0x20));
			return 2;
		}
		if (code < 0xA0) { // C3: fixed lengths, then the variable length commands
			if (code < 0x88) {
				return 2 + 4;
			}
			if (code < 0x90) {
				return 2 + 5;
			}
			return p + 1 < end ? 2 + 1 + (data[p + 1] & 0x1F) : end - p + 1;
		}
		putChar(UNSUPPORTED); // G3: the [CC] icon and the reserved codes
		return 2;
	}

	private char p16(final int high, final int low) {
		final String unicode = P16CharacterSets.getInstance().getUnicode(P16CharacterSets.CharacterSets.CP949, String.format("%02X%02X", high, low));
		if (unicode == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("unknown P16 character " + String.format("%02X%02X", high, low));
			}
			return UNSUPPORTED;
		}
		return (char) Integer.parseInt(unicode, 16);
	}

	private void putChar(final char c) {
		final int column = penColumn[window];
		if (column >= model.getColumnCount()) {
			return;
		}
		model.add(penRow[window], column, String.valueOf(c));
		penColumn[window] = column + 1;
	}
}
