package com.briberia.commons.stats;

/**
 * Management view of a SamplesTracker, registered under the MBean name given to its constructor.
 * setCapacity discards every sample and both threshold counters. Each threshold setter resets only
 * its own counter, so counts restart from the change. Threshold tests are strict: a sample equal
 * to the max threshold is not counted as above it. In getFrequenciesDistribution each sample goes
 * to the first limit it is less than or equal to, so limits are meant to be ascending. With limits
 * 0, 10, 100, a sample of 10 lands in index 1 and 150 in index 3.
 */
public interface SamplesTrackerMBean
{
   /**
    * Returns the maximum number of samples this tracker can hold
    *
    * @return The maximum number of samples this tracker can hold
    */
   public int getCapacity();

   /**
    * Sets the maximum size on the tracker. <br/>
    * <b>CAUTION</b>: the samples will be reset.
    *
    * @param newMaxSize the new tracker maximum size.
    */
   public void setCapacity(int newMaxSize);

   /**
    * Returns the average value of all values in this buffer
    *
    * @return the average value of the value in this buffer
    */
   public double getAverage();

   /**
    * Returns the standard deviation value of all values in this buffer
    *
    * @return the standard deviation value of the buffer elements
    */
   public double getStandardDeviation();

   /**
    * Returns the max value in this buffer
    *
    * @return the max value in this buffer
    */
   public double getMax();

   /**
    * Returns the min value in this buffer
    *
    * @return the min value in this buffer
    */
   public double getMin();

   /**
    * Returns an array where the index <i>i</i> holds the count element whose value lies between bucket <i>i</i>
    * and bucket <i>i + 1</i>.<br/>
    * For example, an array with the following values: 0, 10, 100 will generate an array with 4 elements where:
    * <ul>
    * <li>the first element represents all the count of elements whose values ranges between <code>-infinity</code> and 0</li>
    * <li>the second element represents all the count of elements whose values ranges between 0 and 10</li>
    * <li>the third element represents all the count of elements whose values ranges between 10 and 100</li>
    * <li>the forth element represents all the count of elements whose values ranges between 100 and <code>+infinity</code></li>
    * </ul>
    *
    * @param freq the different limits to consider
    * @return an array where the index <i>i</i> holds the count element whose value lies between bucket <i>i</i>
    *         and bucket <i>i + 1</i>.
    */
   public int[] getFrequenciesDistribution(double[] freq);

   /**
    * @return a string corresponding to the distribution of every elements
    * @see #outputSampleDistribution(int, int)
    */
   public String outputSampleDistribution();

   /**
    * Returns an ASCII representation of the distribution of the different elements in this tracker.<br/>
    * <b>CAUTION</b>: Since it creates a proportional scale, data sets that are large will require special attention.
    * Hence use this method wisely.
    *
    * @param bucketNumber the number of buckets to consider (i.e how many lines the output of this method will have)
    * @param xScaleCount  the number of <code>#</code> count to use for painting the biggest bucket
    * @return a string corresponding to the distribution of every elements
    */
   public String outputSampleDistribution(int bucketNumber, int xScaleCount);

   /**
    * Sets the max threshold a sample can be above. Every sample above that value will be counted for statistics
    * purposes.
    *
    * @param threshold the threshold to use
    */
   public void setMaxThreshold(double threshold);

   /**
    * Sets the min threshold a sample can be below. Every sample below that value will be counted for statistics
    * purposes.
    *
    * @param threshold the threshold to use
    */
   public void setMinThreshold(double threshold);

   /**
    * @return the maximum threshold value to consider for this {@link SamplesTracker};
    */
   public double getMaxThreshold();

   /**
    * @return the minimum threshold value to consider for this {@link SamplesTracker};
    */
   public double getMinThreshold();

   /**
    * @return the total count of samples above the max threshold, <code>0</code> if not applicable.
    */
   public int getAboveMaxCount();

   /**
    * @return the total count of samples below the min threshold, <code>0</code> if not applicable.
    */
   public int getBelowMinCount();

}
