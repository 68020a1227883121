package com.briberia.monako.data.entity;

import com.briberia.monako.data.SerialNumber;

/**
 * The data form of SerialNumber, as SerialNumberDataImpl implements it.
 */
public interface SerialNumberData extends SerialNumber, ProbingData
{
    void setPart1(short part);

    void setPart2(short part);

    void setPart3(short part);

    void setPart4(short part);

    void setNumber(long theNumber);
}
