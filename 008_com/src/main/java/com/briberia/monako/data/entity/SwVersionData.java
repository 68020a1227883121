/*
 * Marker type that joins ProbingData with SwVersion and adds no members.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.SwVersion;

public interface SwVersionData extends ProbingData, SwVersion
{

}
