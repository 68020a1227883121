package com.briberia.commons.stats;

import com.briberia.commons.management.MBeanUtils;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class tracks (samples) a specific number of data elements.
 * This class can be registered and managed via JMX technology.
 * <p/>
 * <p>
 * Here is a summary of some interesting functions of this class :<br/>
 * <ul>
 * <li>Sample the last n elements, you define the size of the Tracker by specifying the size attribute in the constructor</li>
 * <li>Calculate the average value of the sample</li>
 * <li>Output the distribution of the sample in an ASCII format, the sample has to be kept small when using this method since the calculation is a little intensive</li>
 * </ul>
 * </p>
 */
public class SamplesTracker implements SamplesTrackerMBean
{
   /**
    * Fixed-size circular buffer: once full, each new sample drops the oldest one.
    */
   private static Log log = LogFactory.getLog(SamplesTracker.class);

   /**
    * The array containing the elements of the tracker
    */
   private double[] elements;

   /**
    * The start index, the first valid element of this tracker.
    */
   private int start = 0;

   /**
    * The end index, the first <i>invalid</i> element of this tracker. Elements <code>end</code> to <code>start</code>
    * (modulo the maximum number of elements) represents all the elements in this tracker.
    */
   private int end = 0;

   /**
    * Private flag to hold the state of the Tracker.
    */
   private boolean full = false;

   /**
    * The maximum number of elements to use.
    */
   private int maxElements;

   /**
    * The count of elements above the maximum threshold
    */
   private int aboveMaxCount = 0;

   /**
    * The count of elements below the minimum threshold
    */
   private int belowMinCount = 0;

   /**
    * The maximum threshold a sample can be above
    */
   private double maxThreshold = Double.MAX_VALUE;
   /**
    * The minimum threshold a sample can be below
    */
   private double minThreshold = Double.MIN_VALUE;


   /**
    * Creates a sample tracker with the default size.
    */
   public SamplesTracker()
   {
      // A tracker with default size holds 32 samples.
      this(32);
   }

   /**
    * Creates a sample tracker with given size
    *
    * @param size The size of the tracker
    */
   public SamplesTracker(int size)
   {
      this(size, null);
   }

   /**
    * Creates a sample tracker with given size
    *
    * @param size The size of the tracker
    * @param mbeanName The name to register the MBean under, nothing is registered if blank
    */
   public SamplesTracker(int size, String mbeanName)
   {
      setCapacity(size);

      // Register with MBeanServer if needed
      if (StringUtils.isNotBlank(mbeanName)) {
         try {
            MBeanUtils.registerMBean(this, mbeanName, SamplesTrackerMBean.class);
         } catch (Exception e) {
            if (log.isWarnEnabled()) {
               log.warn("SamplesTracker.<init> - Failed to register MBean '" + mbeanName + "'.", e);
            }
         }
      }
   }

   /**
    * Returns the number of elements in this buffer.
    */
   public synchronized int size()
   {
      int size = 0;

      // The buffer has wrapped. For example, with 8 slots, start 6 and end 2, the size is 8 - 6 +
      // 2 = 4.
      if (end < start) {
         size = maxElements - start + end;
      } else if (end == start) {
         // start == end means either empty or full, and only the flag tells them apart.
         size = (full ? maxElements : 0);
      } else {
         size = end - start;
      }

      return size;
   }

   /**
    * @see SamplesTrackerMBean#getCapacity()
    */
   public int getCapacity()
   {
      return maxSize();
   }

   /**
    * @see SamplesTrackerMBean#setCapacity(int)
    */
   public synchronized void setCapacity(int newCapacity)
   {
      // A zero-length array would make end == start after every add, so capacity must be at least
      // 1.
      if (newCapacity <= 0) {
         throw new IllegalArgumentException("The size must be greater than 0");
      }

      // Get the maximum number of element the tracker can hold.
      elements = new double[newCapacity];
      maxElements = elements.length;
      // reset the indexes.
      end = 0;
      start = 0;
      // the state flag
      full = false;

      // The capacity change drops all samples, so the threshold counters restart too.
      aboveMaxCount = 0;
      belowMinCount = 0;
   }

   /**
    * Returns <code>true</code> if this buffer contains no elements.
    */
   public synchronized boolean isEmpty()
   {
      return size() == 0;
   }

   /**
    * @return true is the buffer is full
    */
   private synchronized boolean isFull()
   {
      return size() == maxElements;
   }

   /**
    * @return The maximum size of the buffer
    */
   public int maxSize()
   {
      return maxElements;
   }

   /**
    * Removes all elements from this buffer.
    */
   public synchronized void clear()
   {
      // The threshold counters are kept; only setCapacity and the threshold setters reset them.
      full = false;
      start = 0;
      end = 0;

      Arrays.fill(elements, 0);
   }

   /**
    * Adds an element to this buffer.
    *
    * @param element The element to add
    * @return If the operation was successful or not
    */
   public synchronized boolean addSample(double element)
   {
      // If the array is already full, we remove the first element.
      if (isFull()) {
         // Drops the oldest sample so the write below never overwrites an unread slot.
         remove();
      }

      // Save the element.
      elements[end++] = element;

      // round the value
      if (end >= maxElements) {
         end = 0;
      }

      // end caught up with start after a write, so every slot is in use.
      if (end == start) {
         full = true;
      }

      // Check the min/max thresholds
      if (element > maxThreshold) {
         aboveMaxCount++;
      }

      // Double.MIN_VALUE is the smallest positive double. By default, zero and negative samples
      // count as below the minimum.
      if (element < minThreshold) {
         belowMinCount++;
      }

      return true;
   }

   /**
    * Returns the element at the front of this buffer.
    *
    * @return the element at the front of this buffer.
    * @throws ArrayIndexOutOfBoundsException if the buffer is empty.
    */
   public synchronized double get()
   {
      if (isEmpty()) {
         throw new ArrayIndexOutOfBoundsException("The tracker is already empty");
      }

      // Return the first element of the tracker
      return elements[start];
   }

   /**
    * Removes and returns the element at the front of this buffer.
    *
    * @return the element at the front of this buffer.
    * @throws ArrayIndexOutOfBoundsException if the buffer is empty.
    */
   private synchronized double remove()
   {
      if (isEmpty()) {
         throw new ArrayIndexOutOfBoundsException("The tracker is already empty");
      }

      // Remove and return the first element of the tracker
      double element = elements[start];
      // The freed slot is reset to 0, the same value a never-used slot holds.
      elements[start++] = 0;

      // Round the start index, to avoid array overrun.
      if (start >= maxElements) {
         start = 0;
      }

      // If we extract an element we are sure the buffer is not full anymore.
      full = false;

      return element;
   }

   /**
    * @return the samples currently held, oldest first
    */
   private double[] samples()
   {
      double[] result = new double[size()];
      for (int i = 0; i < result.length; i++) {
         result[i] = elements[(start + i) % maxElements];
      }
      return result;
   }

   /**
    * Returns the average value of all values in this buffer
    *
    * @return the average value of the value in this buffer
    */
   public synchronized double average()
   {
      double sum = 0;
      for (double element : elements) {
         sum += element;
      }

      // An empty tracker gives 0 / 0, which is NaN.
      double avg = sum / size();

      return avg;
   }

   /**
    * @see SamplesTrackerMBean#getAverage
    */
   public double getAverage()
   {
      return average();
   }

   /**
    * Returns the standard deviation value of all values in this buffer
    *
    * @return the standard deviation value of the buffer elements
    */
   public synchronized double getStandardDeviation()
   {
      double sigma = 0, average = getAverage();

      for (double element : samples()) {
         sigma += Math.pow(element - average, 2);
      }

      sigma /= size();

      return Math.sqrt(sigma);
   }

   /**
    * Returns the max value in this buffer
    *
    * @return the max value in this buffer
    */
   public synchronized double max()
   {
      double max = -Double.MAX_VALUE;
      for (double element : samples()) {
         max = Math.max(max, element);
      }

      return max;
   }

   /**
    * @see SamplesTrackerMBean#getMax()
    */
   public double getMax()
   {
      return max();
   }

   /**
    * Returns the min value in this buffer
    *
    * @return the min value in this buffer
    */
   public synchronized double min()
   {
      double min = Double.MAX_VALUE;
      for (double element : samples()) {
         min = Math.min(min, element);
      }

      return min;
   }

   /**
    * @see SamplesTrackerMBean#getMin()
    */
   public double getMin()
   {
      return min();
   }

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
   public synchronized int[] getFrequenciesDistribution(double[] freq)
   {
      if (freq == null) {
         throw new NullPointerException("the frequency limits must be valid!");
      }

      // One bucket more than limits: the last bucket takes every sample above the highest limit.
      int[] dist = new int[freq.length + 1];

      boolean set;
      for (double element : samples()) {

         set = false;

         for (int j = 0; j < freq.length && !set; j++) {

            // A sample equal to a limit counts in the bucket ending at that limit.
            if (element <= freq[j]) {
               // Correct dist.
               dist[j]++;
               set = true;
               break;
            }

         }

         if (!set) {
            assert element > freq[freq.length - 1];
            dist[dist.length - 1]++;
         }

      }
      return dist;
   }


   /**
    * @return a string corresponding to the distribution of every elements
    * @see #outputSampleDistribution(int, int)
    */
   public synchronized String outputSampleDistribution()
   {
      return outputSampleDistribution(10, 10);
   }

   /**
    * Returns an ASCII representation of the distribution of the different elements in this tracker.<br/>
    * <b>CAUTION</b>: Since it creates a proportional scale, data sets that are large will require special attention.
    * Hence use this method wisely.
    *
    * @param bucketNumber the number of buckets to consider (i.e how many lines the output of this method will have)
    * @param xScaleCount  the number of <code>#</code> count to use for painting the biggest bucket
    * @return a string corresponding to the distribution of every elements
    */
   public synchronized String outputSampleDistribution(int bucketNumber, int xScaleCount)
   {
      double min = getMin(), max = getMax();

      // Divide bucketNumber buckets uniformly in sampleList
      double[] bucketLimits = new double[bucketNumber];
      // For example, min 0, max 100 and 10 buckets give delta 10 and limits 10, 20, ... 100.
      double delta = (max - min) / bucketNumber;

      // NB: the last bucket may not always be the max value since it's a double.
      for (int i = 0; i < bucketLimits.length; i++) {
         bucketLimits[i] = min + (i + 1) * delta;
      }

      // Got the distribution.
      int[] buckets = new int[bucketNumber];
      for (double element : samples()) {

         for (int j = 0; j < bucketLimits.length; j++) {

            // The min value falls into the first bucket because it is at most the first limit.
            if (element <= bucketLimits[j]) {
               // Correct bucket count.
               buckets[j]++;
               break;
            }

         }
      }

      // Let's get the max of the buckets
      int maxBucketCount = 0;
      for (int bucket : buckets) {

         if (bucket > maxBucketCount) {
            maxBucketCount = bucket;
         }
      }

      // We find the longest bucket limit.
      int maxBucketLimitDigits = ((int)((Math.log10(bucketLimits[bucketLimits.length - 1])) + 1));

      // Create a string that defines the number formatting
      String formatString = "";
      for (int i = 0; i < maxBucketLimitDigits; i++) {
         formatString += 0;
      }
      // With 3 digits the pattern is "+000.0;-000.0", so 5.5 prints as "+005.5" and the bar
      // columns line up.
      DecimalFormat formatter = new DecimalFormat("+" + formatString + ".0;-" + formatString + ".0");

      double average = getAverage(),
            stdDeviation = getStandardDeviation();

      StringBuilder result = new StringBuilder();
      result.append("Average = ");
      result.append(average);
      result.append(", StdDeviation = ");
      result.append(stdDeviation);
      result.append('\n');
      result.append("Min = ");
      result.append(min);
      result.append(", Max = ");
      result.append(max);
      result.append('\n');
      result.append('\n');

      // Now for each bucket, we paint the occurrences.
      for (int i = 0; i < buckets.length; i++) {
         result.append(formatter.format(bucketLimits[i]));
         result.append('|');

         // We got to adjust the scale
         int poundCount = ((buckets[i] * xScaleCount) + maxBucketCount - 1) / maxBucketCount;

         for (int j = 0; j < poundCount; j++) {
            result.append('#');
         }

         result.append('\n');
      }

      return result.toString();
   }

   /**
    * @see SamplesTrackerMBean#setMaxThreshold
    */
   public synchronized void setMaxThreshold(double threshold)
   {
      maxThreshold = threshold;
      aboveMaxCount = 0;
   }

   /**
    * @see SamplesTrackerMBean#setMinThreshold
    */
   public synchronized void setMinThreshold(double threshold)
   {
      minThreshold = threshold;
      belowMinCount = 0;
   }

   /**
    * @see SamplesTrackerMBean#getMaxThreshold
    */
   public double getMaxThreshold()
   {
      return maxThreshold;
   }

   /**
    * @see SamplesTrackerMBean#getMinThreshold
    */
   public double getMinThreshold()
   {
      return minThreshold;
   }

   /**
    * @see SamplesTrackerMBean#getAboveMaxCount
    */
   public int getAboveMaxCount()
   {
      return aboveMaxCount;
   }

   /**
    * @see SamplesTrackerMBean#getBelowMinCount
    */
   public int getBelowMinCount()
   {
      return belowMinCount;
   }
}
