package com.briberia.monako.data;

/**
 * A data listener of low priority: a data whose listeners are all of this kind may be
 * updated less often.
 */
public interface LowPriorityDataListener extends DataListener
{
}
