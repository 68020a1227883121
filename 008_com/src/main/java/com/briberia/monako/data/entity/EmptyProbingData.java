package com.briberia.monako.data.entity;

/**
 * Probing data that can be added at runtime in a probing Property data. An
 * empty probing data is usually stored in a list or array. Each empty probing
 * data can be initialised at runtime to store the probing data associated with
 * a certain context.
 * 
 * 
 */
public interface EmptyProbingData extends ProbingData {

}
