package com.briberia.monako.data;

/**
 * The EDID (display identification) read from a probed output.
 */
public interface EDID extends Probing, EDIDInfo
{
}
