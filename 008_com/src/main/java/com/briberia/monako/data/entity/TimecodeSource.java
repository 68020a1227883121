/*
 * Supplier of a single timecode packed into a long.
 */
package com.briberia.monako.data.entity;

public interface TimecodeSource {

    long getPackedTimecode();
}
