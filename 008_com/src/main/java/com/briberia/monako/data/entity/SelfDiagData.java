package com.briberia.monako.data.entity;

import com.briberia.monako.data.SelfDiag;

/**
 * The data form of SelfDiag, as SelfDiagDataImpl implements it.
 */
public interface SelfDiagData extends SelfDiag, ProbingData
{
    void setValue(int[] value);
}
