package com.briberia.monako.data.entity;

/**
 * The data form of PsuDiag, as PsuDiagDataImpl implements it.
 */
public interface PsuDiagData extends ProbingData
{
    void setPsuOption(byte psuOption);

    void setPsuA(byte psuA);

    void setPsuB(byte psuB);

    byte getPsuOption();

    byte getPsuA();

    byte getPsuB();
}
