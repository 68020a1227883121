package com.briberia.commons.lang;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for converting between binary and hexa string representations
 */
public class HexaConverter {

	/**
	 * Number of bits represented by one hex digit
	 */
	public static final int X_PARSE_BITS = 4;

	/**
	 * Constants for identifying hexa string
	 * Alternative representations
	 */
	public static final String HEXA_X = "0X";
	public static final String HEXA_ZERO = "0";
	public static final String HEXA_SHARP = "#";

	private static Map<String, String> hexa4BitsPattern = null;

	static {
		hexa4BitsPattern = new HashMap<>(16);
		hexa4BitsPattern.put("0000", "0");
		hexa4BitsPattern.put("0001", "1");
		hexa4BitsPattern.put("0010", "2");
		hexa4BitsPattern.put("0011", "3");
		hexa4BitsPattern.put("0100", "4");
		hexa4BitsPattern.put("0101", "5");
		hexa4BitsPattern.put("0110", "6");
		hexa4BitsPattern.put("0111", "7");
		hexa4BitsPattern.put("1000", "8");
		hexa4BitsPattern.put("1001", "9");
		hexa4BitsPattern.put("1010", "A");
		hexa4BitsPattern.put("1011", "B");
		hexa4BitsPattern.put("1100", "C");
		hexa4BitsPattern.put("1101", "D");
		hexa4BitsPattern.put("1110", "E");
		hexa4BitsPattern.put("1111", "F");
	}


	public static void main(String args[]){
		System.out.println("Testing hexa converter");
		if (args.length > 0){
			String hexa = binaryToHexadecimal(args[0]);
			System.out.println(args[0] + "=" + hexa);
		}
	}


	/**
	 * This method takes a binary string and converts it to a hexadecimal string
	 *
	 * @param aBinaryString The binary string to convert
	 * @return hexa The hexadecimal representation of the binary string.
	 */
	public static String binaryToHexadecimal( String aBinaryString ){
		if ( aBinaryString == null ){
			return "";	// return before the calculation starts
		}

		StringBuffer buffer = new StringBuffer();
		String chunk = null;
		int left = aBinaryString.length();

		while( left > 0 ){

			// get 4 bits from number
			left-=X_PARSE_BITS;
			if ( left >= 0 ){
				chunk = aBinaryString.substring( left, left + X_PARSE_BITS );
			}else{
				// leftmost partial chunk, padded with leading zeros
				int pad = Math.abs( left );
				// Example: "10110" has length 5, so the second pass gives left = -3 and pad 3, and
				// "1" becomes "0001". The result is "16".
				StringBuffer chunkBuffer = new StringBuffer(aBinaryString.substring( 0, X_PARSE_BITS - pad ));
				for ( int i = 0; i < pad; i++ ){
					chunkBuffer.insert( 0 , "0" );
				}
				chunk = chunkBuffer.toString();
			}

			// move hexadecimal left
			buffer.insert( 0 , hexa4BitsPattern.get( chunk ));
		}

		return buffer.toString();
	}

	/**
	 * Takes a values like 0X000A or #0a and decides if it is hexa
	 * represented or not
	 * @param aString The incoming string
	 * @return true if the string is hexa represented
	 */
	public static boolean isHexaString( String aString ){
		boolean result = false;

		if ( aString != null ){
			String x = aString.trim().toUpperCase();

			if ( x.startsWith( HEXA_X ) ){
				result = true;
			}else if ( x.startsWith( HEXA_SHARP ) ){
				result = true;
			}else if ( ( x.length() > 1 ) && ( x.startsWith( HEXA_ZERO ) ) ){
				result = true;
			}
		}
		return result;
	}

	/**
	 * This method takes a string in hexa format and converts it to an array of bytes,
	 * for example 0X0F0F converts to {0f, 0f}
	 * The bytes are received as an unsigned hex string
	 *
	 * @param aHex A hex to convert
	 * @return Array of bytes representing this string
	 */
	public static byte[] unsignedHexaToByteArray( String aHex ){
		if ( aHex == null || aHex.length() < 1 ){
			// Null or empty input gives a single zero byte, not an empty array.
			return new byte[]{0};
		}

		String x = aHex.trim().toUpperCase();

		String hex = x;
		if ( x.startsWith( HEXA_X ) ){
			hex = x.substring(HEXA_X.length());
		}else if ( x.startsWith( HEXA_SHARP ) ){
			hex = x.substring(HEXA_SHARP.length());
		}else if ( x.startsWith( HEXA_ZERO ) ){
			hex = x.substring(HEXA_ZERO.length());
		}

		// If there is not an even multiple of 2 digits pad with a leading 0
		while (hex.length()%2 != 0){
			hex = "0" + hex;
		}

		byte bts [] = new byte[ hex.length() / 2 ];

		// index is recomputed from i after the increment, so each byte takes the next two digits.
		// "0X0F0F" gives bytes 0x0F, 0x0F.
		for (int i = 0, index = 0; i < bts.length ; i++, index = i * 2){
			// Each pair parses to 0..255 and is narrowed to byte, so "FF" is stored as -1.
			bts[i] = (byte) Integer.parseInt( hex.substring( index, index + 2 ), 16 );
		}

		return bts;
	}

	/**
	 * @param b
	 * @return the string has no value in the sign byte
	 */
	public static String toUnsignedHexaString(byte b) {
		// The mask drops sign extension, so -1 gives "0xFF". There is no padding, so 5 gives
		// "0x5".
		return "0x"+Integer.toHexString(((int)b) & 0xff).toUpperCase();
	}

	public static String toUnsignedHexaString(short s) {
		return "0x"+Integer.toHexString(((int)s) & 0xffff).toUpperCase();
	}

	public static String toUnsignedHexaString(int i) {
		// Masking as long gives -1 as "0xFFFFFFFF".
		return "0x"+Long.toHexString(((long)i) & 0xffffffffL).toUpperCase();
	}

    public static String toUnsignedHexaString(byte []bytes) {
        if (bytes == null)
            return "";

        StringBuffer result = new StringBuffer("0x");

        for (int i = 0; i < bytes.length; i++) {
            String h = Integer.toHexString(((int)bytes[i]) & 0xff);

            // Padding keeps every byte two digits wide, so {1, -1} gives "0x01FF".
            if (h.length() < 2)
                result.append("0");

            result.append(h.toUpperCase());
        }

        return result.toString();
    }

    /**
     * Prints the array as hex separated by blanks.
     *
     * @param bytes the bytes to convert to hex string
     * @return String with hex symbols separated by blanks
     */
    public static String arrayToHexString(byte[] bytes) {
        if (bytes == null)
            return "";

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append("0x");
            // Only 0..15 need a leading zero. Negative bytes already give two digits after
            // masking, so -1 gives "0xFF".
            if ( b >= 0 && b <= 0x0F)
                sb.append("0");
            sb.append(Integer.toHexString(((int) b) & 0xff).toUpperCase());
            sb.append(' ');
        }

        return sb.toString().trim();
    }

    final static char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    final static int SHIFT = 4;
    final static int MASK = 0x0F;

    /**
     * Converts an <code>int</code> value to a 8-digit hexadecimal
     * <code>String</code> with padded leading zeros if necessary.
     *
     * @param  i integer value
     * @return value in hexadecimal
     */
    public static String intToHex(final int i) {
        char[] buf = new char[8];
        int pos = buf.length - 1;
        int num = i;
        while (pos >= 0) {
            // Digits fill from the right, one nibble per step. The unsigned shift stops sign
            // extension, so -1 gives "ffffffff" and 255 gives "000000ff". The digits are
            // lowercase.
            buf[pos] = hexDigits[num & MASK];
            num >>>= SHIFT;
            pos--;
        }
        return new String(buf);
  }

}
