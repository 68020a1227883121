package com.briberia.monako.data.entity;

/**
 * The data form of Communication, as CommunicationDataImpl implements it.
 */
public interface CommunicationData extends ProbingData
{
}
