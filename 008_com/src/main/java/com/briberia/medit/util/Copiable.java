package com.briberia.medit.util;

/**
 * Copiable is a {@link java.lang.Cloneable} interface which forces the
 * implementer to implements the copy method. This method should create a new
 * instance of the class.
 * 
 */
public interface Copiable extends java.lang.Cloneable {
    /**
     * May throw CloneNotSupportedException, so implementations can build the copy on clone().
     */
    public Object copy() throws CloneNotSupportedException;
}
