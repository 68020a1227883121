/*
 * Marker type that joins TeletextConform with ProbingData and adds no members.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.TeletextConform;

public interface TeletextData extends TeletextConform, ProbingData
{
    
}
