package com.briberia.monako.data.types.dolby;

/**
 * Zoznam hodnot dolbyCh (do 1-128), napr. 1-2 aes 1
 */
public class DiscreteChannelIdentifier {

    private static final int MAX_NUMBER_DISCRETE_CHANNEL = 128;

    /** L/R, 1-2 **/
    public static enum Side {
        LEFT
        ,RIGHT
    }

    /** Zoznam vsetkych identifikatorov **/
    private final static DiscreteChannelIdentifier[] values = new DiscreteChannelIdentifier[MAX_NUMBER_DISCRETE_CHANNEL];

    static {
        // kazda aes skupina ma dva kanaly, lavy a pravy
        for(int i = 0, aes = 1; i < values.length; i++, aes++) {
            // Each pass fills two slots (i, then ++i), so the array length must stay even. Index 0
            // is aes 1 LEFT, index 1 is aes 1 RIGHT, and index 127 is aes 64 RIGHT.
            values[i]   = new DiscreteChannelIdentifier(aes, Side.LEFT);
            values[++i] = new DiscreteChannelIdentifier(aes, Side.RIGHT);
        }
    }

    /** aes Channel Group **/
    private final int aes;

    public int getAes() {
        return aes;
    }

    /** Strana L alebo R **/
    private final Side side;

    public Side getSide() {
        return side;
    }

    private DiscreteChannelIdentifier(int aes, Side side) {
        this.aes    = aes;
        this.side   = side;
    }

    /**
     * Vrati identifikator pre id, alebo null ak neexistuje
     */
    public static DiscreteChannelIdentifier getDiscreteChannelIdentifierById(int channelId) {
        // Ids are zero-based, 0-127. For example, 5 gives aes 3 RIGHT.
        if (channelId < 0) {
            return null;
        }
        if (channelId >= values.length) {
            return null;
        }

        return values[channelId];
    }

}
