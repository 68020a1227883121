package com.briberia.monako.daq.spi;

/**
 * Interface used to collect DAQ Statistics.
 * The "frequencies" and "frequenciesLimits" arrays give this information:
 * example: you have a ranges of: min=1 method=3 max=7 step=2
 *  -> the "frequencies" array will have this semantic: 
 *                 arr[0] = times x > min1 < max2
 *                 arr[1] = times x > min2 < max3
 *                 arr[2] = times x > min3 < max4
 *  -> the frequenciesLimits will have this semantic:
 *                 arr[0] = min1
 *                 arr[1] = min2
 *                 arr[2] = min3
 *                 arr[3] = max3
 */
public interface DAQStatistics
{

    /** The maximum ticks to consider for average (it includes previous
     * measures */
    final static int MAX_TICKS = 120;

    /** The number of milliseconds expected between two DAQ ticks */
    final static int NORMAL_SAMPLING_TIME = 33;

    int getCurrentTick();

    double getTickTimestamp();

    double getAverageTickTime();

    /**
     * Compare this with NORMAL_SAMPLING_TIME, the 33 ms expected between two ticks.
     */
    double getLastTickTimediff();


    double getStartDataExtractionTimestamp();


    double getEndDataExtractionTimestamp();

    double getLastDataExtractionTimediff();

    double getDataExtractionAverageTime();
    
    double getFifoDataExtractionAverageTime();


    /**
     * These are bucket counts. Per the class comment, bucket i lies between limits i and i+1 of
     * the array below.
     */
    int[] getDataExtractionFrequencies();

    /**
     * This array is one entry longer than the frequencies array: three buckets need four limits.
     */
    double[] getDataExtractionFrequenciesLimits();    

    long getDataExtractAboveCount();

    long getDataExtractBelowCount();



    /** Sets a maximun threshold for the dataExtraction time.
      * If more time than this threshold is needed to extract data,
      * the dataExtractAboveCount is increazed.
      * @param threshold the threshold, in milliseconds
      */
    void setDataExtractionTimeMaxThreshold(double threshold);

    double getDataExtractionTimeMaxThreshold();

    /**
     * This is an int count tied to the threshold set above, and is a distinct method from the long
     * getDataExtractAboveCount.
     */
    int getDataExtractionTimeAboveMaxCount();

    /** Sets a maximun threshold for the time between DAQ ticks.
      * The time between two ticks is normally 33 ms.
      * However, if the ticks are further apart than the threshold,
      * the tickAboveCount is increased. 
      * @param threshold the threshold, in milliseconds
      */
    void setTickMaxThreshold(double threshold);

    double getTickMaxThreshold();

    int getTickAboveMaxCount();
}
