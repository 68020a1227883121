/*
 * Marker type that joins ProbingData with SwOption and adds no members.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.SwOption;

public interface SwOptionData extends ProbingData, SwOption
{

}
