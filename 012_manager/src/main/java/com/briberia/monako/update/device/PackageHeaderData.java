package com.briberia.monako.update.device;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The header of a firmware package file: the id of the card model it programs and its package
 * number. The header is the file's leading "key=value" lines ("cardId", "packageNumber", the
 * number decimal or 0x hexadecimal).
 */
public class PackageHeaderData {

	public final String fileName;

	public final String cardId;

	public final int packageNumber;

	public PackageHeaderData(String fileName, String cardId, int packageNumber) {
		this.fileName = fileName;
		this.cardId = cardId;
		this.packageNumber = packageNumber;
	}

	/** Reads the header of a package file. */
	public static PackageHeaderData read(String fileName) throws IOException {
		Properties header = new Properties();
		InputStream in = new FileInputStream(fileName);
		try {
			header.load(in);
		} finally {
			in.close();
		}
		String cardId = header.getProperty("cardId");
		String number = header.getProperty("packageNumber");
		if (cardId == null || number == null)
			throw new IOException("No package header in " + fileName);
		try {
			return new PackageHeaderData(fileName, cardId.trim(), Integer.decode(number.trim()));
		} catch (NumberFormatException e) {
			throw new IOException("Bad package number in " + fileName + ": " + number);
		}
	}
}
