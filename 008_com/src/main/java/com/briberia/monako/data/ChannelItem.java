package com.briberia.monako.data;

/**
 * One item of a channel: a value for a level.
 */
public interface ChannelItem
{
    String getLevelId();

    String getValue();
}
