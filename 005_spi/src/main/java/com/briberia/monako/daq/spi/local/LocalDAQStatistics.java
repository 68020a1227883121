/*
 * Collects timing statistics for the local acquisition. tick() keeps a tick counter that wraps at
 * 120 and records the interval between consecutive ticks. startDataExtractionTimer and
 * endDataExtractionTimer bracket one extraction and feed its duration into a second sample
 * tracker. Both trackers get a default max threshold in the constructor, which setters can change
 * later. Extraction durations can also be bucketed against fixed limits shared by all instances.
 */
package com.briberia.monako.daq.spi.local;

import com.briberia.commons.stats.SamplesTracker;
import com.briberia.commons.util.MicroTimer;
import com.briberia.monako.daq.spi.DAQStatistics;

/**
 * Implementation of DAQ specific statistics interface for the local acquisition system.
 */
public final class LocalDAQStatistics implements DAQStatistics {

    /**
     * Sample count passed to the extraction SamplesTracker constructor; the tick tracker is built
     * with 120 instead.
     */
    private static final int MAX_DATA_EXTRACTION_COUNT = 30;
    private static final int FREQ_ARRAY_SIZE = 10;
    private static final double EXTRACT_FREQ_LIMIT_START = 1.0d;
    private static final double EXTRACT_FREQ_DELTA = 4.0d;

    /**
     * Bucket limits for the extraction frequency distribution, filled once by the static block
     * below.
     */
    private static final double[] EXTRACT_FREQ_LIMITS = new double[FREQ_ARRAY_SIZE];

    static {
        // Limits grow by EXTRACT_FREQ_DELTA from EXTRACT_FREQ_LIMIT_START, giving 1, 5, 9, … up to
        // 1 + 4 × 9 = 37 for the ten slots.
        double limit = EXTRACT_FREQ_LIMIT_START;
        for ( int i = 0; i < LocalDAQStatistics.EXTRACT_FREQ_LIMITS.length; i++ ) {
            LocalDAQStatistics.EXTRACT_FREQ_LIMITS[i] = limit;
            limit += LocalDAQStatistics.EXTRACT_FREQ_DELTA;
        }
    }

    /** tick count, wrapping around every 120 ticks */
    private int currentTickIndex = 0;

    /** timediff of last tick  in microseconds */
    private double lastTickTimeDiff = 0.0d;

    /** timestamp of last tick in microseconds */
    private double lastTickTimestamp = 0.0d;

    /** timediff of last extraction in microseconds */
    private double lastDataExtractionTimeDiff = 0.0d;

    /** timestamp of last extraction start (NB: not time) in microseconds */
    private double lastStartDataExtractionTimestamp = 0.0d;

    /** timestamp of last extraction end in microseconds */
    private double lastEndDataExtractionTimestamp = 0.0d;

    /** Timers facility for tick */
    private SamplesTracker tickTime = new SamplesTracker( 120 );

    /** Timers facility for extraction  */
    private SamplesTracker extractionTime = new SamplesTracker( MAX_DATA_EXTRACTION_COUNT );

    /**
     * Constructs a new object.
     */
    public LocalDAQStatistics() {

        super();

        // Default thresholds are 60 for ticks and 16 for extractions; samples above them are
        // reported by the get…AboveMaxCount methods.
        this.tickTime.setMaxThreshold( 60.0d );
        this.extractionTime
            .setMaxThreshold( 16.0d );
    }

    /**
     * {@inheritDoc}.
     */
    public void endDataExtractionTimer() {

        this.lastEndDataExtractionTimestamp = MicroTimer.queryTimer();
        // The diff uses whatever start timestamp was recorded last, so startDataExtractionTimer
        // must run before each end call. Without any start call, the start is still 0.0 and the
        // whole timer value becomes the sample.
        this.lastDataExtractionTimeDiff =
            this.lastEndDataExtractionTimestamp - this.lastStartDataExtractionTimestamp;
        this.extractionTime.addSample( this.lastDataExtractionTimeDiff );
    }

    /**
     * {@inheritDoc}.
     */
    public double getAverageTickTime() {

        return this.tickTime.average();
    }

    /**
     * {@inheritDoc}.
     */
    public int getCurrentTick() {

        return this.currentTickIndex;
    }

    /**
     * {@inheritDoc}.
     */
    public double getDataExtractionAverageTime() {

        return this.extractionTime.average();
    }

    /**
     * @return a <code>double</code> representing a timestamp
     */
    public double getEndDataExtractionTimestamp() {

        return this.lastEndDataExtractionTimestamp;
    }

    /**
     * {@inheritDoc}.
     */
    public double getLastDataExtractionTimediff() {

        return this.lastDataExtractionTimeDiff;
    }

    /**
     * {@inheritDoc}.
     */
    public double getLastTickTimediff() {

        return this.lastTickTimeDiff;
    }

    /**
     * @return a <code>double</code> representing a timestamp
     */
    public double getStartDataExtractionTimestamp() {

        return this.lastStartDataExtractionTimestamp;
    }

    /**
     * @return a <code>double</code> representing a timestamp
     */
    public double getTickTimestamp() {

        return this.lastTickTimestamp;
    }

    /**
     * {@inheritDoc}.
     */
    public void startDataExtractionTimer() {

        this.lastStartDataExtractionTimestamp = MicroTimer.queryTimer();
    }

    /**
     * {@inheritDoc}.
     */
    public void tick() {

        this.currentTickIndex++;
        // Keeps the index in 0..119: after 119 the increment gives 120 and the modulo turns it to
        // 0. The very first tick yields 1.
        this.currentTickIndex %= 120;

        double currTimeStamp = MicroTimer.queryTimer();
        // A zero timestamp marks "no previous tick". The first call therefore only stores its
        // timestamp and adds no sample, so n ticks produce n − 1 intervals.
        if ( this.lastTickTimestamp != 0.0d ) {
            this.lastTickTimeDiff = currTimeStamp - this.lastTickTimestamp;
            this.tickTime.addSample( this.lastTickTimeDiff );
        }

        this.lastTickTimestamp = currTimeStamp;
    }

    /**
     * {@inheritDoc}.
     */
    public int[] getDataExtractionFrequencies() {

        // The distribution is recomputed from the tracker on every call, so each of the above and
        // below getters triggers a fresh computation.
        return this.extractionTime.getFrequenciesDistribution( EXTRACT_FREQ_LIMITS );
    }

    /**
     * {@inheritDoc}.
     */
    public double[] getDataExtractionFrequenciesLimits() {

        // Returns the shared static array itself, so a caller that writes into it changes the
        // buckets for every instance.
        return LocalDAQStatistics.EXTRACT_FREQ_LIMITS;
    }

    /**
     * {@inheritDoc}.
     */
    public long getDataExtractAboveCount() {

        int[] freq = this.getDataExtractionFrequencies();
        // The last element of the distribution is reported as the count above the highest limit.
        return freq[freq.length - 1];
    }

    /**
     * {@inheritDoc}.
     */
    public long getDataExtractBelowCount() {

        int[] freq = this.getDataExtractionFrequencies();
        // The first element is reported as the count below the lowest limit.
        return freq[0];
    }

    /**
     * {@inheritDoc}.
     */
    public void setDataExtractionTimeMaxThreshold( double threshold ) {

        this.extractionTime.setMaxThreshold( threshold );
    }

    /**
     * {@inheritDoc}.
     */
    public double getDataExtractionTimeMaxThreshold() {

        return this.extractionTime.getMaxThreshold();
    }

    /**
     * {@inheritDoc}.
     */
    public int getDataExtractionTimeAboveMaxCount() {

        return this.extractionTime.getAboveMaxCount();
    }

    /**
     * {@inheritDoc}
     */
    public void setTickMaxThreshold( double threshold ) {

        this.tickTime.setMaxThreshold( threshold );
    }

    /**
     * {@inheritDoc}
     */
    public double getTickMaxThreshold() {

        return this.tickTime.getMaxThreshold();
    }

    /**
     * {@inheritDoc}
     */
    public int getTickAboveMaxCount() {

        return this.tickTime.getAboveMaxCount();
    }

}
