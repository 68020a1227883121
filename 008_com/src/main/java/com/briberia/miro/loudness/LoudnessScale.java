package com.briberia.miro.loudness;

/**
 * The EBU R128 meter scales, in LU around the -23 LUFS target: +9 (-18..+9 LU) and +18
 * (-36..+18 LU). Percentages are 0 at the bottom of the scale and 100 at the top.
 */
public enum LoudnessScale {
    PLUS_NINE(-18f, 9f, 3f),
    PLUS_EIGHTEEN(-36f, 18f, 6f);

    /** The loudness the LU scales are relative to. */
    public static final float TARGET_LUFS = -23f;

    private final float minLU;
    private final float maxLU;
    private final float labelStep;

    private LoudnessScale(float minLU, float maxLU, float labelStep) {
        this.minLU = minLU;
        this.maxLU = maxLU;
        this.labelStep = labelStep;
    }

    /** The LUFS value as a percentage of the scale, kept within 0..100. */
    public float getPercent(float lufs) {
        float p = (lufs - TARGET_LUFS - minLU) * 100f / (maxLU - minLU);
        return Math.max(0f, Math.min(100f, p));
    }

    private float percentOfLU(float lu) {
        return (lu - minLU) * 100f / (maxLU - minLU);
    }

    /** A tick every LU. */
    public float[] getTickPosition() {
        int n = (int) (maxLU - minLU) + 1;
        float[] ticks = new float[n];
        for (int i = 0; i < n; i++)
            ticks[i] = percentOfLU(minLU + i);
        return ticks;
    }

    /** A label every step of the scale. */
    public float[] getLabelsPosition() {
        int n = (int) ((maxLU - minLU) / labelStep) + 1;
        float[] positions = new float[n];
        for (int i = 0; i < n; i++)
            positions[i] = percentOfLU(minLU + i * labelStep);
        return positions;
    }

    public String[] getLabels() {
        int n = (int) ((maxLU - minLU) / labelStep) + 1;
        String[] labels = new String[n];
        for (int i = 0; i < n; i++) {
            int lu = (int) (minLU + i * labelStep);
            labels[i] = lu > 0 ? "+" + lu : Integer.toString(lu);
        }
        return labels;
    }
}
