/*
 * Represents a processing delay mode as a name and id pair, with two shared constants: low latency
 * (id 0) and aligned on the reference (id 1). The lookups by id or name return one of these
 * constants. Any value other than the reference mode's falls back to low latency. valueOf instead
 * builds new instances. Equality needs both name and id to match.
 */
package com.briberia.monako.data.bean.head;

import java.io.Serializable;

public class ProcessingDelay implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Low latency processing mode. */
    public static final ProcessingDelay LOW_LATENCY = new ProcessingDelay("LOW_LATENCY", (byte) 0);

    /** Processing aligned on the reference. */
    public static final ProcessingDelay ALIGNED_ON_REFERENCE = new ProcessingDelay("ALIGNED_ON_REFERENCE", (byte) 1);

    private String name ="LOW_LATENCY";

    private byte id = 0;


    public ProcessingDelay() {
        // Keeps the low latency defaults
    }

    public ProcessingDelay(final String name, final byte id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public byte getId() {
        return this.id;
    }

    public void setId(final byte id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.name;
    }
    
    public static ProcessingDelay getProcessingDelay(final byte id) {
        // Only id 1 selects the reference mode. Every other value, such as 5 or -1, yields
        // LOW_LATENCY.
        if(id == ALIGNED_ON_REFERENCE.getId()) {
            return ALIGNED_ON_REFERENCE;
        } else {
            return LOW_LATENCY;
        }
    }
    
    public static ProcessingDelay getProcessingDelay(final String name) {
        // The match is exact and case-sensitive. The name must be non-null because equals is
        // called on it.
        if(name.equals(ALIGNED_ON_REFERENCE.getName())) {
            return ALIGNED_ON_REFERENCE;
        } else {
            return LOW_LATENCY;
        }
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ProcessingDelay)) {
            return false;
        }
        final ProcessingDelay other = (ProcessingDelay) obj;
        if (!(obj instanceof ProcessingDelay)) {
            return false;
        }
        if (other.name.equals(this.name) && other.id == this.id) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances hash alike.
        return 31 * (this.name == null ? 0 : this.name.hashCode()) + this.id;
    }

    public static ProcessingDelay valueOf(String s) throws NumberFormatException {
        // Returns a fresh instance rather than a shared constant. Any string other than
        // "LOW_LATENCY" gives the reference-aligned mode.
        if (s.equals(ProcessingDelay.LOW_LATENCY.getName())) {
            return new ProcessingDelay("LOW_LATENCY", (byte) 0);
        } else {
            return new ProcessingDelay("ALIGNED_ON_REFERENCE", (byte) 1);
        }
    }
}
