package com.briberia.monako.data;

import java.nio.ByteBuffer;

/**
 * Static utilities for reading and encoding the binary groups, binary group flags and timezone code of a SMPTE
 * timecode held in an 8 byte long value.
 */
public final class SmpteTimeUtil {

    /**
     * Used for bit shifting to the binary groups of interest.
     */
    private static final int BINARY_GROUP_BITS_SHIFT = 4;

    /**
     * Used to mask off the binary group four bits.
     */
    private static final int BINARY_GROUP_BITS_MASK = 0xF0;

    /**
     * Supported Feed frame rates.
     * 
     */
    public enum FeedFrameRate {
        /**
         * 59.94Hz and 29.97Hz framerate feed.
         */
        _60Hz_FEED(59.94f),
        /**
         * 50Hz and 25Hz framerate feed.
         */
        _50Hz_FEED(50f),

        /**
         * 24Hz framerate feed.
         */
        _24Hz_FEED(24f);

        private float frequency;

        FeedFrameRate(float frequency) {
            this.frequency = frequency;
        }

        /**
         * @return the rate of the feed frequency in Hz.
         */
        public float getFrequency() {
            return frequency;
        }

        /**
         * Return the enum for a given frequency.
         * 
         * @param frameRate the frame rate to match.
         * @return the appropriate frame rate enum or <code>null</code> if one is not found.
         */
        public static FeedFrameRate getEnumForFrameRate(float frameRate) {
            // Exact float comparison. Halving a float is exact, so 29.97f and 25f match the halved
            // rates. 24 has no halved form, and any other value, such as 30f or 60f, gives null.
            if (frameRate == _60Hz_FEED.getFrequency() || frameRate == _60Hz_FEED.getFrequency() / 2) {
                return _60Hz_FEED;
            } else if (frameRate == _50Hz_FEED.getFrequency() || frameRate == _50Hz_FEED.getFrequency() / 2) {
                return _50Hz_FEED;
            } else if (frameRate == _24Hz_FEED.getFrequency()) {
                return _24Hz_FEED;
            }
            return null;
        }
    }

    /**
     * Ordinal position lookup array of bit position of BGF0.<br/>
     * <code>FEED_60_HZ=43. FEED_50_HZ=27. FEED_24_HZ=43.</code>
     */
    public static final int[] BGF0_BIT_POSITION = new int[3];

    /**
     * Ordinal position lookup array of bit masks of BGF0.<br/>
     * <code>BGF0_BIT_MASK=1L << BGF0_BIT_POSITION[FeedFrameRate.ordinal()]</code><br/>
     * <code>FEED_60_HZ=1L << 43. FEED_50_HZ=1L << 27. FEED_24_HZ=1L << 43.</code>
     */
    public static final long[] BGF0_BIT_MASK = new long[3];

    /**
     * Ordinal position lookup array of bit position of BGF1.<br/>
     * <code>FEED_60_HZ=58. FEED_50_HZ=58. FEED_24_HZ=58.</code>
     */
    public static final int[] BGF1_BIT_POSITION = new int[3];

    /**
     * Ordinal position lookup array of bit masks of BGF1.<br/>
     * <code>BGF1_BIT_MASK=1L << BGF1_BIT_POSITION[FeedFrameRate.ordinal()]</code><br/>
     * <code>FEED_60_HZ=1L << 58. FEED_50_HZ=1L << 58. FEED_24_HZ=1L << 58.</code>
     */
    public static final long[] BGF1_BIT_MASK = new long[3];

    /**
     * Ordinal position lookup array of bit position of BGF2.<br/>
     * <code>FEED_60_HZ=59. FEED_50_HZ=43. FEED_24_HZ=59.</code>
     */
    public static final int[] BGF2_BIT_POSITION = new int[3];

    /**
     * Ordinal position lookup array of bit masks of BGF2.<br/>
     * <code>BGF2_BIT_MASK=1L << BGF2_BIT_POSITION[FeedFrameRate.ordinal()]</code><br/>
     * <code>FEED_60_HZ=1L << 59. FEED_50_HZ=1L << 43. FEED_24_HZ=1L << 59.</code>
     */
    public static final long[] BGF2_BIT_MASK = new long[3];

    /**
     * The mask of the Modified-Julian date flag bit of the timecode.
     */
    public static final long MJD_FLAG_BG_BIT_MASK = 0x8000000000000000L;

    /**
     * The timezone LSB binary group.
     */
    public static final int TIMEZONE_LSB_BINARY_GROUP_INDEX = 7;

    /**
     * The timezone MSB binary group.
     */
    public static final int TIMEZONE_MSB_BINARY_GROUP_INDEX = 8;

    /**
     * The left most (lower) binary group index.
     */
    public static final int BINARY_GROUP_LOWER_INDEX = 1;

    /**
     * The right most (upper) binary group index.
     */
    public static final int BINARY_GROUP_UPPER_INDEX = 8;

    /*
     * ----------------------------------------- These are the Binary group flag bits settings (BGF2,BGF1,BGF0) i.e. the
     * 'character set and clock specifications'.
     * -----------------------------------------
     */

    /**
     * Character set and clock time have not been specified.
     */
    public static final byte CHAR_SET_NOT_SPEC_AND_UNSPEC_CLOCK_TIME = 0; // 0000

    /**
     * 8 bit character set used and clock time has not been specified.
     */
    public static final byte EIGHT_BIT_CHAR_SET_AND_UNSPEC_CLOCK_TIME = 1; // 0001

    /**
     * Clock time is specified but character set not specified.
     */
    public static final byte CLOCK_TIME_SPEC_AND_UNSPEC_CHAR_SET = 2; // 0010

    /**
     * Unassigned binary group usage and clock time not specified.
     */
    public static final byte UNASSIGNED_BG_USAGE_AND_UNSPEC_CLOCK_TIME = 3; // 0011

    /**
     * Date, time and time zone information specified but not a value for time therein.
     */
    public static final byte DATE_TIME_ZONE_AND_UNSPEC_CLOCK_TIME = 4; // 0100

    /**
     * Page-multiplex information is specified with no clock time value specified.
     */
    public static final byte PAGE_MULTIPLEX_AND_UNSPEC_CLOCK_TIME = 5; // 0101

    /**
     * Date, time and time zone information is specified together with a value for that time.
     */
    public static final byte DATE_TIME_ZONE_AND_CLOCK_TIME = 6; // 0110

    /**
     * Page-multiplex information is specified together with the clock time.
     */
    public static final byte CLOCK_TIME_AND_PAGE_MULTIPLEX = 7; // 0111

    /**
     * Private constructor, use static methods only.
     */
    private SmpteTimeUtil() {
    }

    static {
        // These tables are indexed by ordinal and sized 3, so a fourth FeedFrameRate constant
        // makes this block throw ArrayIndexOutOfBoundsException. Every BGF position lies in the
        // lower nibble of a byte, outside the upper nibbles used as binary groups, so
        // setBinaryGroup never alters a flag bit.
        BGF0_BIT_POSITION[FeedFrameRate._60Hz_FEED.ordinal()] = 43;
        BGF0_BIT_POSITION[FeedFrameRate._50Hz_FEED.ordinal()] = 27;
        BGF0_BIT_POSITION[FeedFrameRate._24Hz_FEED.ordinal()] = 43;

        BGF1_BIT_POSITION[FeedFrameRate._60Hz_FEED.ordinal()] = 58;
        BGF1_BIT_POSITION[FeedFrameRate._50Hz_FEED.ordinal()] = 58;
        BGF1_BIT_POSITION[FeedFrameRate._24Hz_FEED.ordinal()] = 58;

        BGF2_BIT_POSITION[FeedFrameRate._60Hz_FEED.ordinal()] = 59;
        BGF2_BIT_POSITION[FeedFrameRate._50Hz_FEED.ordinal()] = 43;
        BGF2_BIT_POSITION[FeedFrameRate._24Hz_FEED.ordinal()] = 59;

        for (FeedFrameRate rate : FeedFrameRate.values()) {
            // 1L keeps the shift in long arithmetic; an int 1 << 43 would shift by 43 mod 32 and
            // set bit 11.
            BGF0_BIT_MASK[rate.ordinal()] = (1L << BGF0_BIT_POSITION[rate.ordinal()]);

            BGF1_BIT_MASK[rate.ordinal()] = (1L << BGF1_BIT_POSITION[rate.ordinal()]);

            BGF2_BIT_MASK[rate.ordinal()] = (1L << BGF2_BIT_POSITION[rate.ordinal()]);
        }

    }

    /**
     * A debugging/testing method used to display a timecode as a string of bytes.
     * 
     * @param timecode The timecode to display.
     * @return the timecode output as a formatted string.
     */
    public static final String toByteGroupString(long timecode) {
        StringBuffer result = new StringBuffer();
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // putLong writes big-endian by default, so the first printed group is the most significant
        // byte.
        buffer.putLong(0, timecode);
        for (int i = 0; i < 8; i++) {
            int item = buffer.get(i) & 0xFF;
            String binary = Integer.toBinaryString(item);
            // toBinaryString omits leading zeros, so they are added back up to eight digits.
            int left = 8 - binary.length();
            for (int z = 0; z < left; z++) {
                result.append('0');
            }
            result.append(binary);
            result.append(" ");
        }

        return result.toString().trim();
    }

    /**
     * Returns BGF indicator that the MJD (modified julian date) mode flag is set.
     * 
     * @param aTimecode The timecode to check the flag from.
     * @return <code>true</code> if the MJD flag is set.
     */
    public static final boolean isModifiedJulianDate(long aTimecode) {
        // The flag is the sign bit, so the test is != 0; a > 0 test would never see it set.
        if ((aTimecode & MJD_FLAG_BG_BIT_MASK) != 0L) {
            return true;
        }
        return false;
    }

    /**
     * Extracts the 3 BG flag bits of the 64bit timecode based on the specified framerate into a flag array, keeping
     * the bits in the BGF0, BGF1, BGF2 order.
     * 
     * @param aTimecode The timecode to check the flag bits from.
     * @param feedFrameRate The framerate to search for the correct BGFx bit positions.
     * @return The 3 status bits at position specified by the specified FeedFrameRate.BGFx bit positions
     */
    public static final boolean[] getBinaryGroupFlags(long aTimecode, FeedFrameRate feedFrameRate) {

        boolean[] flags = new boolean[3];
        flags[0] = flags[1] = flags[2] = false;
        int frameRate = feedFrameRate.ordinal(); // nice simple lookup to correct bit positions
        // Bit positions depend on the frame rate; the ordinal selects the entry in the tables
        // filled by the static block.
        flags[0] = (aTimecode & BGF0_BIT_MASK[frameRate]) != 0L;
        flags[1] = (aTimecode & BGF1_BIT_MASK[frameRate]) != 0L;
        flags[2] = (aTimecode & BGF2_BIT_MASK[frameRate]) != 0L;
        return flags;
    }

    /**
     * Extracts the 3 BG flag bits of the 64bit timecode based on the specified framerate.
     * 
     * @param aTimecode The timecode to check the flag bits from.
     * @param feedFrameRate The framerate to search for the correct BGFx bit positions.
     * @return the SMTPE BGFx flag bits, (BGF2,BGF1,BGF0) which represent a constant currently.
     */
    public static final byte getBinaryGroupFlagBits(long aTimecode, FeedFrameRate feedFrameRate) {

        // lookup the bit positions we need based on the framerate
        int frameRate = feedFrameRate.ordinal();
        // Each shifted value is masked to one bit, so sign extension from the arithmetic >> cannot
        // leak in.
        long bgf0 = (aTimecode >> BGF0_BIT_POSITION[frameRate]) & 0x01L;
        long bgf1 = (aTimecode >> BGF1_BIT_POSITION[frameRate]) & 0x01L;
        long bgf2 = (aTimecode >> BGF2_BIT_POSITION[frameRate]) & 0x01L;

        // Packs the flags as BGF2 BGF1 BGF0: BGF2=1, BGF1=1, BGF0=0 gives 6,
        // DATE_TIME_ZONE_AND_CLOCK_TIME.
        return (byte) (bgf0 + (bgf1 << 1) + (bgf2 << 2));
    }

    /**
     * Encodes the bgf bits into place within a timecode, handles the actual framerate conversion and bit shift masking.
     * 
     * @param aTimecode The timecode to add the bgf bits to.
     * @param feedFrameRate The framerate that the BGFx bit positions correspond to.
     * @param bgf The bgf bits to encode (BGF2,BGF1,BGF0): bgf & 1 will set BGF0, bgf & 2 will set BGF1, bgf & 4 will
     *            set BGF2, so that the bgf i.e. 0101 will be stored as BGF2=1,BGF1=0,BGF0=1.
     * @return the timecode with bgf bits now set at the appropriate bit positions for the FeedFrameRate.
     */
    public static final long encodeBinaryGroupFlagBits(long aTimecode, FeedFrameRate feedFrameRate, byte bgf) {

        // lookup the bit positions we need based on the framerate
        int frameRate = feedFrameRate.ordinal();
        // clear
        aTimecode &= ~(BGF0_BIT_MASK[frameRate] | BGF1_BIT_MASK[frameRate] | BGF2_BIT_MASK[frameRate]);
        // All three bits were cleared first, so an old pattern never survives. Only the low three
        // bits of bgf are read; 0x0C sets only BGF2.
        if ((bgf & 0x01) != 0) {
            aTimecode |= BGF0_BIT_MASK[frameRate];
        }
        if ((bgf & 0x02) != 0) {
            aTimecode |= BGF1_BIT_MASK[frameRate];
        }
        if ((bgf & 0x04) != 0) {
            aTimecode |= BGF2_BIT_MASK[frameRate];
        }

        return aTimecode;
    }

    /**
     * Determines if a timecode uses a BGF value of 0100.
     * 
     * @param timecode The timecode to search within.
     * @param frameRate The framerate to use for the BGF descrimination.
     * @return <code>true</code> if the BFG bit pattern for the given frame rate is 0100.
     */
    public static final boolean isDateTimeZoneUnspecClock(long timecode, FeedFrameRate frameRate) {
        return getBinaryGroupFlagBits(timecode, frameRate) == DATE_TIME_ZONE_AND_UNSPEC_CLOCK_TIME;
    }

    /**
     * Determines if a timecode uses a BGF value of 0110
     * 
     * @param timecode The timecode to search within.
     * @param frameRate The framerate to use for the BGF descrimination.
     * @return <code>true</code> if the BGF bit pattern is 0110.
     */
    public static final boolean isDateTimeZoneAndClock(long timecode, FeedFrameRate frameRate) {
        return getBinaryGroupFlagBits(timecode, frameRate) == DATE_TIME_ZONE_AND_CLOCK_TIME;
    }

    /**
     * Determines if a timecode uses a BGF value of 0100 or 0110.
     * 
     * @param timecode The timecode to search within.
     * @param frameRate The framerate to use for the BGF descrimination.
     * @return <code>true</code> if the BFG bit pattern for the given frame rate is 0100 or 0110.
     */
    public static final boolean isSmpteDateTimeZone(long timecode, FeedFrameRate frameRate) {
        // Accepts both date/time-zone patterns, 0100 and 0110, whatever the clock setting.
        byte bfg = getBinaryGroupFlagBits(timecode, frameRate);
        return bfg == DATE_TIME_ZONE_AND_UNSPEC_CLOCK_TIME || bfg == DATE_TIME_ZONE_AND_CLOCK_TIME;
    }

    /**
     * Encodes a timecode so that the BGF bits of the value are set to <code>0100</code>.
     * 
     * @param timecode The timecode to encode in to.
     * @param frameRate The framerate to use for the BGF descrimination.
     * @return the encoded timecode value.
     */
    public static final long encodeDateTimeZoneAndUnspecClock(long timecode, FeedFrameRate frameRate) {
        return encodeBinaryGroupFlagBits(timecode, frameRate, DATE_TIME_ZONE_AND_UNSPEC_CLOCK_TIME);
    }

    /**
     * Encodes the BGF bits so that the SMPTE date/time is a specified date and time.
     * 
     * @param timecode The timecode to encode in to.
     * @param frameRate The framerate to use for the BGF descrimination.
     * @return the encoded timecode value.
     */
    public static final long encodeDateTimeZoneAndClock(long timecode, FeedFrameRate frameRate) {
        return encodeBinaryGroupFlagBits(timecode, frameRate, DATE_TIME_ZONE_AND_CLOCK_TIME);
    }

    /**
     * Utility API that splits a value into its tens and units digits.
     * 
     * @param value the value to split.
     * @return an array holding the tens digit followed by the units digit.
     */
    public static byte[] getTensDigitsArray(int value) {
        // Meant for 0 to 99: 47 gives {4, 7}. A value of 100 or more gives a tens entry above 9,
        // and a negative value gives negative digits, since Java division truncates toward zero.
        byte tens = (byte) (value / 10);
        byte units = (byte) (value % 10);
        return new byte[] {tens, units};
    }

    /**
     * Utility method that returns the byte group value as a byte of a long buffer field offset in units of BGs.
     * 
     * @param buffer A long integer to extract a binary group value from.
     * @param index The offset position of the binary group to get (1 to 8).
     * @return a byte with just the byte group as an integer (0 to 15).
     */
    public static final byte getBinaryGroup(long buffer, int index) {
        // The assert runs only with -ea. Without it the index is unchecked, and since a long shift
        // uses only its low six bits, index 9 reads group 1 and index 0 reads group 8.
        assert (index >= BINARY_GROUP_LOWER_INDEX && index <= BINARY_GROUP_UPPER_INDEX) : "getBinaryGroup - The index value must be between 1 and 8";
        // Groups sit eight bits apart, each in the upper nibble of a byte: group n occupies bits
        // 8(n-1)+4 to 8(n-1)+7, so group 1 is bits 4-7 and group 8 is bits 60-63. Masking after
        // the shift drops any sign extension, so the result is 0 to 15.
        long binaryGroup = (buffer >> (BINARY_GROUP_BITS_SHIFT * 2 * (index - 1)) & 0xF0L) >> BINARY_GROUP_BITS_SHIFT;
        return (byte) binaryGroup;
    }

    /**
     * Utility method that sets the byte group value as a byte of a long buffer field offset in units of BGs.
     * 
     * @param buffer the buffer to put the new byte group value in to.
     * @param binaryGroupIndex the offset position of the binary group to set (1 to 8).
     * @param newBinaryGroupValue the number to encode as a binary group into the buffer at the binary group position.
     * @return the buffer now with the binary group set at the appropriate byte group index offset position.
     */
    public static final long setBinaryGroup(long buffer, int binaryGroupIndex, byte newBinaryGroupValue) {
        assert (binaryGroupIndex >= BINARY_GROUP_LOWER_INDEX && binaryGroupIndex <= BINARY_GROUP_UPPER_INDEX) : "getBinaryGroup - The index value must be between 1 and 8";
        // fist make sure the BG has no bits set in that position
        int binrayGroupBitShift = BINARY_GROUP_BITS_SHIFT * 2 * (binaryGroupIndex - 1);
        // The cast to long must come before the shift; an int 0xF0 shifted by 40 or more would
        // shift by that amount mod 32 and clear the wrong bits. The new value keeps only its low
        // four bits, so 0x1A is stored as 0xA and a negative byte cannot spill into other bits.
        buffer &= ~((long) BINARY_GROUP_BITS_MASK << binrayGroupBitShift);
        // and now OR it with the new value, making sure its within the correct range
        buffer |= (long) (((newBinaryGroupValue << BINARY_GROUP_BITS_SHIFT) & 0xF0)) << binrayGroupBitShift;
        return buffer;
    }

    /**
     * Gets the 6-bit timezone code from the buffer.
     * 
     * @param buffer The timecode buffer.
     * @return the timezone code.
     */
    public static final int getTimezoneCode(long buffer) {
        byte timezoneCodeLSB = SmpteTimeUtil.getBinaryGroup(buffer, SmpteTimeUtil.TIMEZONE_LSB_BINARY_GROUP_INDEX);
        byte timezoneCodeMSB = SmpteTimeUtil.getBinaryGroup(buffer, SmpteTimeUtil.TIMEZONE_MSB_BINARY_GROUP_INDEX);
        // The code is six bits: four from group 7 and the low two of group 8, so LSB 5 and MSB 2
        // give 0x25. The upper two bits of group 8 are left out; bit 63, the top one, is the MJD
        // flag.
        return (timezoneCodeLSB & 0x0F) | ((timezoneCodeMSB & 0x03) << 4);
    }

    /**
     * Utility method to encode the 6-bit timezone code into the timecode buffer.
     * 
     * @param buffer The timecode buffer to put the offset into.
     * @param code The 6-bit timezone code.
     * @return the timecode with the timezone offset set.
     */
    public static final long encodeTimeZoneCode(long buffer, int code) {
        byte timezoneCodeLSB = (byte) (code & 0x0F);
        byte timezoneCodeMSB = (byte) ((code >> 4) & 0x03);
        // setBinaryGroup replaces the whole nibble of group 8, so bits 62 and 63, the MJD flag
        // among them, are cleared here, and any MJD flag must be set after this call. Code bits
        // above the sixth are dropped.
        buffer = SmpteTimeUtil.setBinaryGroup(buffer, TIMEZONE_LSB_BINARY_GROUP_INDEX, timezoneCodeLSB);
        buffer = SmpteTimeUtil.setBinaryGroup(buffer, TIMEZONE_MSB_BINARY_GROUP_INDEX, timezoneCodeMSB);
        return buffer;
    }
}
