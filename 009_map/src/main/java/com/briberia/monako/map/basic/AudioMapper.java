package com.briberia.monako.map.basic;

import com.briberia.monako.map.EntityMapper;

/**
 * Marks the mapper of an audio entity (generated or interpreted).
 */
public interface AudioMapper extends EntityMapper {
}
