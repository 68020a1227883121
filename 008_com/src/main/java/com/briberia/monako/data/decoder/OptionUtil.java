package com.briberia.monako.data.decoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import org.apache.commons.lang.StringUtils;

public class OptionUtil {

	/**
	 * Check If a option activation key is Valid for the card
	 */
	public static final boolean checkOptionActivationKey(long serialnumber, int optionID, int optionKey) {
		// Reverse the 32 rounds of the key computation, starting from the final sum
		int lSum = 50912;
		int lDelta = 40503;

		int b = (int) ((serialnumber >>> 32) & 0xFFFF);
		int c = (int) ((serialnumber >>> 16) & 0xFFFF);
		int d = (int) (serialnumber & 0xFFFF);

		int y = (optionKey >>> 16) & 0xFFFF;
		int z = optionKey & 0xFFFF;

		for (int i = 0; i < 32; i++) {

			z -= ((((y << 4) + c) ^ (y + lSum)) ^ ((y >> 5) + d)) & 0XFFFF;
			z &= 0xFFFF;
			y -= (((z << 4) ^ (z + lSum)) ^ ((z >> 5) + b)) & 0xFFFF;
			y &= 0xFFFF;

			lSum -= lDelta;
			lSum &= 0xFFFF;
		}

		if (((z == (optionID >>> 16)) && (y == (optionID & 0xFFFF)))) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Compute the option activation key of an option for the card
	 */
	public static final int computeOptionActivationKey(long serialnumber, int optionID) {
		int sum = 0;
		int delta = 40503;
		int n = 32;

		int b = (int) ((serialnumber >>> 32) & 0xFFFF);
		int c = (int) ((serialnumber >>> 16) & 0xFFFF);
		int d = (int) (serialnumber & 0xFFFF);

		int y = optionID & 0xFFFF;
		int z = (optionID >>> 16) & 0xFFFF;

		while (n-- > 0) {
			sum += delta;
			y += (((z << 4) ^ (z + sum)) ^ ((z >> 5) + b)) & 0xFFFF;
			y &= 0xFFFF;
			z += ((((y << 4) + c) ^ (y + sum)) ^ ((y >> 5) + d)) & 0xFFFF;
			z &= 0xFFFF;
		}

		int lTmp = y;
		lTmp <<= 16;
		lTmp |= z;
		return lTmp;
	}

	/**
	 * Convert the Serial number with format xxxxxx-yyyyyyyyy
	 * 
	 * @param serialnumber
	 *            : e.g. "092601-022222222"
	 * @return Serial as a long
	 */
	public static final long convertSerialNumber(String serialNumber) {

		if ((serialNumber == null) || (!serialNumber.matches("\\d{6}-\\d{9}"))) {
			throw new NumberFormatException("Invalid serial number");
		}

		String sn = "";

		// Convert to Hexa
		sn = padd(serialNumber.substring(0, 4), 2);
		sn += padd(serialNumber.substring(4, 6), 1);
		sn += padd(serialNumber.substring(7, 13), 3);
		sn += padd(serialNumber.substring(13, 16), 2);

		return Long.parseLong(sn, 16);
	}

	/**
	 * Convert the Serial number to the format used by system value i.e. <high 32 bits>_<low 32bits) in int
	 * 
	 * @param serialnumber
	 *            : e.g. "092601-022222222"
	 * @return Serial Number as a String i.e. <high 32 bits>_<low 32bits>
	 */
	public static final String convertSerialNumberToSystemValue(String serialNumber) {
		long sn = convertSerialNumber(serialNumber);
		return ((sn & ~0xFFFFL) >> 32) + "_" + (int) sn;
	}

	/**
	 * Convert the System Value Serial Number format (<high 32 bits>_<low 32bits) to a serial number as a long
	 */
	public static final long convertSystemValueToSerialNumber(String systemValue) {
		String[] parts = systemValue.split("_");
		if (parts.length != 2) {
			throw new NumberFormatException("Invalid system value serial number " + systemValue);
		}
		long result = (Long.parseLong(parts[0]) << 32);
		return result | (Integer.parseInt(parts[1]) & 0xFFFFFFFFl);
	}

	public static final String convertSerialNumber(long sn) {
		StringBuffer res = new StringBuffer();
		res.append(padd((sn >>> 48) & 0xFFFF, 9999, 4));
		res.append(padd(((sn >>> 40) & 0xFF), 99, 2));
		res.append("-");
		res.append(padd(((sn >>> 16) & 0xffffff), 999999, 6));
		res.append(padd(sn & 0xFFFF, 999, 3));

		return res.toString();
	}

	private static final String padd(long value, long max, int len) {
		if (value > max) {
			return StringUtils.leftPad("", len, '?');
		}
		return StringUtils.leftPad(Long.toString(value), len, '0');
	}

	private static final String padd(String value, int nbByte) {
		String hex = Integer.toHexString(Integer.parseInt(value));
		return StringUtils.leftPad(hex, nbByte * 2, '0');
	}

	/**
	 * Build a serial number from the first 7 hex digits of the SHA-1 of the system UUID
	 * 
	 * @param systemUuid
	 * @return Serial number with format xxxxxx-yyyyyyyyy
	 */
	public static String convertUUIDToKipSerialNumber(String systemUuid) {

		StringBuffer sn = new StringBuffer();
		sn.append("092601-");
		String sha1;
		try {
			sha1 = sha1sum(systemUuid);
		} catch (Exception e) {
			throw new UnsupportedOperationException("Failed to compute the SHA1", e);
		}
		int decimalValue = Integer.parseInt(sha1.substring(0, 7), 16);
		sn.append(padd(decimalValue, 268435455, 9));
		return sn.toString();
	}

	private static String sha1sum(final String stringToHash) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] sha1hash = new byte[40];
		md.update(stringToHash.getBytes("iso-8859-1"), 0, stringToHash.length());
		sha1hash = md.digest();
		return byteArray2Hex(sha1hash);
	}

	private static String byteArray2Hex(final byte[] hash) {
		Formatter formatter = new Formatter();
		try {
			for (byte b : hash) {
				formatter.format("%02x", b);
			}
			return formatter.toString();
		} finally {
			formatter.close();
		}
	}
}
