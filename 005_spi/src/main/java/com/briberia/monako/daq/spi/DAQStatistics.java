package com.briberia.monako.daq.spi;

/**
 * Timing statistics for DAQ ticks and data extraction. The frequency getters are documented to
 * return copies, so callers may modify the arrays. The above and below counts are measured against
 * NORMAL_SAMPLING_TIME. The max-threshold counters are counted separately, against whatever
 * threshold was last set.
 */
public interface DAQStatistics {

	/**
	 * Nominal sampling period in milliseconds, about 30 samples per second. MAX_TICKS is sized
	 * from it: 120 ticks × 33 ms = 3960 ms, which is the "about 4s" of history. Changing this
	 * period without changing MAX_TICKS changes how much time that history covers.
	 */
	public static final int NORMAL_SAMPLING_TIME = 33;

	/**
	 * Keep the number of ticks for about 4s.
	 */
	public static final int MAX_TICKS = 120;

	/**
	 * Gets the DAQ current tick.
	 * 
	 * @return the current tick.
	 */
	abstract int getCurrentTick();

	/**
	 * Gets the current tick timestamp.
	 * 
	 * @return the current tick timestamp.
	 */
	abstract double getTickTimestamp();

	/**
	 * Gets the average DAQ tick time.
	 * 
	 * @return the average DAQ tick time.
	 */
	abstract double getAverageTickTime();

	/**
	 * Gets the last tick time length.
	 * 
	 * @return the last tick time length.
	 */
	abstract double getLastTickTimediff();

	/**
	 * Gets the beginning timestamp of the last Data extraction.
	 * 
	 * @return the beginning timestamp of the last data extraction procedure.
	 */
	abstract double getStartDataExtractionTimestamp();

	/**
	 * Gets the ending timestamp of the last Data extraction.
	 * 
	 * @return the ending timestamp of the last data extraction procedure.
	 */
	abstract double getEndDataExtractionTimestamp();

	/**
	 * Gets the last data extraction time length.
	 * 
	 * @return the last data extraction time length.
	 */
	abstract double getLastDataExtractionTimediff();

	/**
	 * Gets an estimation of the average data extraction time.
	 * 
	 * @return the average data extraction time.
	 */
	abstract double getDataExtractionAverageTime();

	/**
	 * Gets a copy of the data extraction time to file frequencies.
	 * 
	 * @return a copy of the data extraction time to file frequencies.
	 */
	abstract int[] getDataExtractionFrequencies();

	/**
	 * Gets the data extraction time to file frequencies limits.
	 * 
	 * @return a copy of the data extraction time to file frequencies limits.
	 */
	abstract double[] getDataExtractionFrequenciesLimits();

	/**
	 * Gets the amount of data extraction time above max duration.
	 * 
	 * @return the amount of data extraction time above NORMAL_SAMPLING_TIME.
	 */
	abstract long getDataExtractAboveCount();

	/**
	 * Gets the amount of data extraction time below max duration.
	 * 
	 * @return the amount of data extraction time below NORMAL_SAMPLING_TIME.
	 */
	abstract long getDataExtractBelowCount();

	/**
	 * Sets the data extraction time maximum threshold.
	 * 
	 * @param maxDataExtractionTimeThreshold
	 */
	abstract void setDataExtractionTimeMaxThreshold(double maxDataExtractionTimeThreshold);

	/**
	 * Gets the data extraction time maximum threshold.
	 * 
	 * @return the data extraction time maximum threshold.
	 */
	abstract double getDataExtractionTimeMaxThreshold();

	/**
	 * Gets the occurence count for which extraction time was above max.
	 *
	 * @return the occurence count for which extraction time was above max.
	 */
	abstract int getDataExtractionTimeAboveMaxCount();

	/**
	 * Sets the data tick maximum threshold.
	 * 
	 * @param maxTickThreshold
	 */
	abstract void setTickMaxThreshold(double maxTickThreshold);

	/**
	 * Gets the tick maximum threshold.
	 * 
	 * @return the tick maximum threshold.
	 */
	abstract double getTickMaxThreshold();

	/**
	 * Gets the occurence count for which tick was above max.
	 *
	 * @return the occurence count for which tick was above max.
	 */
	abstract int getTickAboveMaxCount();

}
