package com.briberia.monako.map.basic;

import com.briberia.monako.map.EntityMapper;

/**
 * Marks the mapper of a video entity (generated or interpreted).
 */
public interface VideoMapper extends EntityMapper {
}
