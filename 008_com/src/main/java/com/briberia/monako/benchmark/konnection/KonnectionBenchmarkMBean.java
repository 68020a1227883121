package com.briberia.monako.benchmark.konnection;

import org.apache.commons.lang.ClassUtils;

/**
 * JMX management of the KonnectionBenchmark
 * 
 *
 */
public interface KonnectionBenchmarkMBean {

	/**
	 * The JMX mbean name
	 */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(KonnectionBenchmarkMBean.class) + ":name=KonnectionBenchmark";

    /**
     * @return the current tick
     */
    public long getTick();

	/**
     * @return the tick in ms
	 */
	public double getTickTimestamp();

	/**
	 * @return  The maximum threshold for the time to extract data in ms
	 */	
	public double getDataExtractionTimeMaxThreshold();
	
	/**
	 * @return The count of times when the data extraction time was above 
	 * the maximum thresold since the last reset of statistics 
	 */
	public int getDataExtractionTimeAboveMaxCount();
		   
    /**
     * @return the maximum threshold for the tick time
     */
    public double getTickMaxThreshold();
	
	/**
	 * @return the count of times when the tick was above the maximum threshold
	 */
	public int getTickAboveMaxCount();
	
	/**
	 * @return the average tick time
	 */
	public double getAverageTickTime();

	/**
	 * @return the average data extraction time in ms
	 */
	public double getAverageDataExtractionTime();

}
