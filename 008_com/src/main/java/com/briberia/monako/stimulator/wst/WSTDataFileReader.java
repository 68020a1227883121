/*
 * Loads byte frames from a text resource into a list and hands them out one at a time, cycling
 * forever. Blank lines and lines starting with # are skipped, "pause N" adds N null frames, and
 * the text between { and } becomes one frame of comma-separated signed byte values.
 */
package com.briberia.monako.stimulator.wst;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class WSTDataFileReader {

	private static final Logger log = Logger
			.getLogger(WSTDataFileReader.class);
	
	private static final String DATA_FILE_NAME = "wstdata.dat";
	
	private static final String COMMENT_CHARACTER = "#";
	private static final String OPEN_ARRAY_CHARACTER = "{";
	private static final String CLOSE_ARRAY_CHARACTER = "}";
	private static final String SEPARATOR_CHARACTER = ",";
	private static final String PAUSE_PREFIX = "pause";
	private static final String PAUSE_SEPARATOR = " ";
	
	private final List<byte[]> bytes = new ArrayList<byte[]>();
	
	/**
	 * Created on the first read and reset when exhausted, so read wraps back to the first frame.
	 */
	private ListIterator<byte[]> iterator;
	
	public WSTDataFileReader() {
		this(null);
	}
	
	public WSTDataFileReader(String fileName) {
		// A null or empty name falls back to the default, resolved relative to this class's
		// package.
		if (StringUtils.isEmpty(fileName)) {
			fileName = DATA_FILE_NAME;
		}
		BufferedReader in = null;
		try {
			InputStream inputStream = getClass().getResourceAsStream(fileName);
			in = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = in.readLine()) != null) {
				if (!StringUtils.isEmpty(line) && !line.startsWith(COMMENT_CHARACTER)) {
					if (line.startsWith(PAUSE_PREFIX)) {
						// The token after the first space is the count, so "pause 3" adds three
						// nulls.
						final String pause = line.split(PAUSE_SEPARATOR)[1];
						final int pauseFrames = Integer.parseInt(pause);
						for (int i = 0; i < pauseFrames; i++) {
							bytes.add(null);
						}
					}
					final int openIndex = line.indexOf(OPEN_ARRAY_CHARACTER);
					final int closeIndex = line.indexOf(CLOSE_ARRAY_CHARACTER);
					if (openIndex != -1 && closeIndex != -1) {
						// "{1,-2,127}" becomes bytes 1, -2 and 127; a value outside -128..127
						// makes parseByte throw.
						final String stringData = line.substring(openIndex + 1, closeIndex);
						final String[] stringValues = stringData.split(SEPARATOR_CHARACTER);
						byte[] data = new byte[stringValues.length];
						for (int i = 0; i < data.length; i++) {
							data[i] = Byte.parseByte(stringValues[i]);
						}
						bytes.add(data);
					}
				}
			}
		} catch (Exception e) {
			// Any failure stops reading, but frames already added stay in the list.
			log.error("Unable to open resource file: " + fileName, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public byte[] read() {
		if (iterator == null || !iterator.hasNext()) {
			iterator = bytes.listIterator();
		}
		// An empty list yields null, just as a pause frame does.
		if (!iterator.hasNext()) {
			return null;
		}
		final byte[] data = iterator.next();
		return data;
	}

}
