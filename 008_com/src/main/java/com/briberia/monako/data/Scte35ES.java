package com.briberia.monako.data;

/**
 * Interface for SCTE-35 detection.
 */
public interface Scte35ES extends Probing, WindowConfigSource {

}
