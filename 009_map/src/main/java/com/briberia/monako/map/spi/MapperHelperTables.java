package com.briberia.monako.map.spi;

/**
 * Look-up tables of the generated mappers, indexed by a raw byte (0..255).
 */
public final class MapperHelperTables {

    /**
     * Audio levels in half dB steps, capped at 186 and decimated by two rounding up: the rule the
     * other generated audio mappers write inline as
     * <code>(Math.min(MAX, raw) &gt;&gt;&gt; 1) + (Math.min(MAX, raw) &amp; 1)</code> with MAX 126 or
     * 130, here with the MAX its name gives.
     */
    public static final byte[] DECIMATE_AUDIO_MAX_186 = decimate(186);

    private MapperHelperTables() {
    }

    private static byte[] decimate(int max) {
        byte[] table = new byte[256];
        for (int raw = 0; raw < table.length; raw++) {
            int capped = Math.min(max, raw);
            table[raw] = (byte) ((capped >>> 1) + (capped & 1));
        }
        return table;
    }
}
