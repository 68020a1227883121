package com.briberia.monako.daq.spi;

import org.apache.commons.lang.ClassUtils;

/**
 * Under standard MBean naming, setEnabled and isEnabled form the writable attribute Enabled. The
 * other getters are read-only attributes, and resetHandleCount is an operation.
 */
public interface SubSamplingTestMBean
{
    /**
     * The name of the <code>MBean</code>.
     */
    final static String MBEAN_NAME = ClassUtils.getPackageName(SubSamplingTestMBean.class) + ":name=SubSamplingTest";
  
    /**
     * Sets the activation state of this test.
     * 
     * @param activated an activation state for this test.
     */
    void setEnabled(boolean activated);
  
    /**
     * Returns the activiation state of this test.
     * 
     * @return the activation state of this test.
     */
    public boolean isEnabled();
  
    /**
     * Returns the number of data updates seen while this test was enabled.
     * 
     * @return the number of data updates seen as a int.
     */
    int getHandleCount();
  
    /**
     * Resets the internal handle counter.
     */
    void resetHandleCount();
  
    /**
     * Returns the number of bound <code>StatusData</code>'s.
     * 
     * @return an <code>int</code> describing the number of bound
     *         <code>StatusData</code>.
     */
    int getBindCount();
}
