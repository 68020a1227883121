package com.briberia.monako.data.entity;

import com.briberia.monako.data.AssemblyNumber;

/**
 * The data form of AssemblyNumber, as AssemblyNumberDataImpl implements it.
 */
public interface AssemblyNumberData extends AssemblyNumber, ProbingData
{
    void setPart1(short part);

    void setPart2(short part);

    void setPart3(short part);
}
