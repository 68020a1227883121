package com.briberia.medit.util;

/**
 * Hard Reference implementation. This class is a wrapper for hard referencing
 * objects which is cast into SoftReference.
 * @see {@link java.lang.ref.SoftReference}
 * 
 */
public class HardReference<Type> {

    /**
     * Read and written only under this instance's monitor, so a value set on one thread is seen by
     * get on another.
     */
    private Type object;

    /**
     * Synchronized get method
     * 
     * @return the hard reference
     */
    public synchronized Type get() {
        return object;
    }

    /**
     * Synchronized set method
     * 
     * @param object
     *            the hard reference
     */
    public synchronized void set(Type object) {
        this.object = object;
    }
}
