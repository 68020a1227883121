package com.briberia.miro.loudness;

/**
 * The time span the loudness graph shows, with the number of divisions labelled under it.
 */
public enum LoudnessTimeScale {
    _1_MINUTE(60 * 1000L, 6, "s", 1000L),
    _10_MINUTES(10 * 60 * 1000L, 5, "min", 60 * 1000L),
    _60_MINUTES(60 * 60 * 1000L, 6, "min", 60 * 1000L),
    _4_HOURS(4 * 60 * 60 * 1000L, 4, "h", 60 * 60 * 1000L),
    _24_HOURS(24 * 60 * 60 * 1000L, 6, "h", 60 * 60 * 1000L);

    private final long duration;
    private final int divisions;
    private final String unit;
    private final long unitMillis;

    private LoudnessTimeScale(long duration, int divisions, String unit, long unitMillis) {
        this.duration = duration;
        this.divisions = divisions;
        this.unit = unit;
        this.unitMillis = unitMillis;
    }

    /** The span in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public int getDivisions() {
        return divisions;
    }

    /** The label of division i (0 is the oldest end), as time before now. */
    public String getLabel(int i) {
        long before = duration - i * duration / divisions;
        return before == 0 ? "0" : "-" + (before / unitMillis) + unit;
    }
}
