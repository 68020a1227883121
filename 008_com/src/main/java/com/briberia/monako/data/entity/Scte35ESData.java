/*
 * Marker type that joins ProbingData with Scte35ES and adds no members.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Scte35ES;

public interface Scte35ESData extends ProbingData, Scte35ES
{

}
