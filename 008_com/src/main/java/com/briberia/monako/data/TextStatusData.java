package com.briberia.monako.data;

import com.briberia.monako.data.entity.StatusData;

/**
 * The mutable form of a text status.
 */
public interface TextStatusData extends TextStatus, StatusData
{
}
