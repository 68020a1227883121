/*
 * Describes one probe, identified by its type, name, offset, input card and input, and keeps a
 * reference count for each index. The count array starts empty. addIndex must grow it before
 * activate, deactivate or isActive can use an index, because those methods throw when the index is
 * at or past the array length. activate reports the first activation, the step from 0 to 1.
 * deactivate reports whether any references remain and never lets a count drop below zero.
 * resetProbe forces all counts to zero and logs a warning when any were still set. clone gives the
 * copy its own count array.
 */
package com.briberia.adapters.streaming.resolver.data;

import com.briberia.adapters.streaming.resolver.Describable;
import com.briberia.adapters.streaming.resolver.data.StreamingTypes.StreamingType;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProbeInfo implements Cloneable, Describable 
{	
    private final Log log = LogFactory.getLog(ProbeInfo.class);

    private final StreamingType entityType;
    private final String probeName;
    /**
     * The only mutable state. Its length grows only through addIndex and never shrinks.
     */
    private int[] refCounts;
    private final int probeOffset;
    private final int inputCardNumber;
    private final int inputNumber;
    
    public ProbeInfo(StreamingType type, String probeName, int probeOffset, int inputCardNumber, int inputNumber)
    {
        this.entityType = type;
        this.probeName = probeName;
        this.probeOffset = probeOffset;
        this.inputCardNumber = inputCardNumber;
        this.inputNumber = inputNumber;
        refCounts = new int[0];
    }
    
    public StreamingType getEntityType()
    {
        return this.entityType;
    }

    public String getProbeName()
    {
        return probeName;
    }

    public int getProbeOffset()
    {
        return probeOffset;
    }
    
    /**
     * Increase the reference count at index
     * @return true when refCount is incremented from 0 to 1
     * @throws ArrayIndexOutOfBoundsException
     */
    public boolean activate(int index)
    {
    	// Only the upper bound is checked here. A negative index still fails, but through the
    	// array access on the next lines.
    	if(index >= refCounts.length)
    		throw new ArrayIndexOutOfBoundsException();
    		
    	// return true if activating the first listener
    	boolean result = refCounts[index]==0;
    	// For example, a count of 0 makes the result true and the count becomes 1. A second
    	// activate at the same index returns false and leaves the count at 2.
    	refCounts[index]++;
    	
    	if (log.isDebugEnabled())
    	{
    	    log.debug("activate - Index: "+ index + " of ProbeInfo: " + toString());
    	}
    	return result;
    }

    /**
     * Decrease the reference count at index
     * @return true if refCount is still greater than 0
     * @throws ArrayIndexOutOfBoundsException
     */
    public boolean deactivate(int index)
    {
    	if(index >= refCounts.length)
    		throw new ArrayIndexOutOfBoundsException();
    	
    	refCounts[index]--;
    	if (log.isDebugEnabled())
    	{
    	    log.debug("deactivate - Index: "+ index + " of ProbeInfo: " + toString());
    	}
    	
    	if(refCounts[index]<=0){
    		refCounts[index]=0;	
    		return false;
    	}else
    		return true;
    	
    	
    }
    
    /**
     * 
     * @param index
     * @return isActive
     * @throws IndexOutOfBoundsException
     */
    public boolean isActive(int index)
    {
    	if(index >= refCounts.length)
    		throw new ArrayIndexOutOfBoundsException();
        return !(refCounts[index]==0);
    }   
    
    /**
     * @return the number of indexes of the refCount array
     */
    public int getMaxIndex()
    {
    	return refCounts.length;
    }
    
    /**
     * Adjusts the size of the refCount array
     * @param index
     */
    public void addIndex(int index)
    {
    	// Example: index 3 with an array of length 1 creates a length-4 array. The old count is
    	// copied to slot 0 and slots 1 to 3 start at 0. An index below the current length leaves
    	// the array unchanged.
    	if(index >= this.refCounts.length){
            int[] newRefCounts = new int[index+1];
            for(int i=0;i<newRefCounts.length;i++)
                newRefCounts[i]=0;
            System.arraycopy(refCounts, 0, newRefCounts, 0, refCounts.length);
            refCounts = newRefCounts;
            newRefCounts = null;
    	}
    }
    
   /*
    * returns array with the active flags
    */
    public boolean[] getActiveArray(){
    	// The snapshot has the array's length at the time of the call. Later addIndex calls do not
    	// change a result already returned.
    	boolean[] result = new boolean[refCounts.length];
    	for(int j=0;j<result.length;j++)
    		result[j] = this.isActive(j);
    	return result;
    }

    /**
     * Sets all ref counts to 0.
     * Returns true if at least one was different from 0.
     */
    public boolean resetProbe(){
        boolean result = false;
        // The logged flag makes the two warnings appear at most once per call, however many counts
        // were still set.
        boolean logged = false;
        for (int i=0;i<refCounts.length;i++){
            // Because deactivate clamps counts at zero, a positive value is the only kind this
            // method needs to reset.
            if (refCounts[i]>0){
                if (!logged){
                    log.warn(this);
                    log.warn("At this point all the refCount should be 0, something went wrong. Reseting refCounts.");
                    logged = true;
                }
                refCounts[i]=0;
                result = true;
            }
        }
        return result;
    }

    public int getInputCardNumber() {
        return this.inputCardNumber;
    }

    public int getInputNumber() {
        return this.inputNumber;
    }
    
    @Override
    public String toString()
    {
        return "entityType: ["  + entityType
                + "] probeName: [" + probeName
                + "] probeOffset: [" + probeOffset 
                + "] inputCardNumber: ["  + inputCardNumber 
                + "] inputNumber: [" + inputNumber
                + "] refCount: " + Arrays.toString(refCounts);
    }
    
    @Override
    public String getDescription(final String indent)
    {
        StringBuffer description = new StringBuffer();
        
        description.append(indent);
        description.append("Slot ");
        description.append(inputCardNumber);
        description.append(" Input ");
        description.append(inputNumber);
        description.append(" Type ");
        description.append(entityType);
        description.append(" Probe ");
        description.append(probeName);
        description.append(" (offset ");
        description.append(probeOffset);
        description.append(") - RefCounts: ");
        // ArrayUtils formats the counts in braces, for example {1,0}, whereas toString uses
        // Arrays.toString and prints [1, 0].
        description.append(ArrayUtils.toString(refCounts));
        description.append(LINE_SEPARATOR);
        
        return description.toString();
    }
    
    @Override
	public ProbeInfo clone() {
        try {
            // Object.clone copies fields shallowly, so the refCounts array is copied separately.
            // Activations on either one are not seen by the other.
            final ProbeInfo cloned = (ProbeInfo)super.clone();
            cloned.refCounts = refCounts.clone();
            return cloned;
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone does not throw here. If it ever did,
            // callers would receive null.
            log.error(e);
            return null;
        }
    }
}
