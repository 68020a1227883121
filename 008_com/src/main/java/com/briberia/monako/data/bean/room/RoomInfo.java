package com.briberia.monako.data.bean.room;

/**
 * The information a meta room keeps on one of the rooms it gathers.
 */
public interface RoomInfo {
}
