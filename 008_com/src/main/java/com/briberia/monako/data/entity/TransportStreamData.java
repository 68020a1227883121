/*
 * Marker type that joins ProbingData with TransportStream and adds no members.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.TransportStream;

public interface TransportStreamData extends ProbingData, TransportStream
{
    
}
