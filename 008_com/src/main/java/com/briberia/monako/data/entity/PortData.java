package com.briberia.monako.data.entity;

import com.briberia.monako.data.DirectionEnum;
import com.briberia.monako.data.Port;
import com.briberia.monako.data.Probing;

/**
 * The data form of Port, as PortDataImpl implements it.
 */
public interface PortData extends Port, ProbingData
{
    void setDirection(DirectionEnum aDirection);

    void addProbing(Probing data);
}
