package com.briberia.monako.data.entity;

/**
 * The data form of TTX, as TTXDataImpl implements it.
 */
public interface TTXData extends ProbingData
{
}
