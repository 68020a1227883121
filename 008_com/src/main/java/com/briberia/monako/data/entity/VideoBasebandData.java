/*
 * Marker type that extends only ProbingData and has no members of its own.
 */
package com.briberia.monako.data.entity;

public interface VideoBasebandData extends ProbingData
{
    
}
