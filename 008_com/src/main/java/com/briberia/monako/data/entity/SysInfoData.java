/*
 * Marker type that joins ProbingData with SysInfo and adds no members.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.SysInfo;

public interface SysInfoData extends ProbingData, SysInfo
{

}
