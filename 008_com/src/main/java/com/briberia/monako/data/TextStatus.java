package com.briberia.monako.data;

/**
 * A status that also carries a text.
 */
public interface TextStatus extends Status
{
    /** A text status has one state: normal. */
    StatusState[] STATUS_STATES = { StatusState.LEVEL_NORMAL };

    String getText();
}
